/*
 * Runtime annotation that marks a method as the handler for one listener kind on the view with the
 * given id.
 */
package dornerix.android.inject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EventInject {

	int viewId();
	ListenerType listener();
}
