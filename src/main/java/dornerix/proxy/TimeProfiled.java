/*
 * Marks interface methods for TimingHandler; RUNTIME retention lets getAnnotation find it at call
 * time.
 */
package dornerix.proxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TimeProfiled {

}
