/*
 * Annotation that gives a public method a view id and a listener kind, which
 * ActionListenerInstaller reads at runtime.
 */
package dornerix.android.views.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActionFor {
    ActionType type() default ActionType.NONE;

    int viewId() default -1;
}
