package dornerix.android.inject;

public @interface EventInject {

	int viewId();
	ListenerType listener();
}
