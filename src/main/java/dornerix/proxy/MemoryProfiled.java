/*
 * Marks interface methods for MemoryProfilingHandler; RUNTIME retention lets getAnnotation see it.
 */
package dornerix.proxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MemoryProfiled {

}
