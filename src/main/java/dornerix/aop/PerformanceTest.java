/*
 * Marker annotation for methods, with no elements, kept at runtime so reflection can read it.
 */
package dornerix.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD})
public @interface PerformanceTest {

}
