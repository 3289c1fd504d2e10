package com.sina.weibotab;

/**
 * A handler for uncaught exceptions in the threads.
 */
class ThreadUncaughtHandler implements Thread.UncaughtExceptionHandler {
    
    final NetworkThreadFactory2 factory;

    ThreadUncaughtHandler(NetworkThreadFactory2 factory) {
        this.factory = factory;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        throwable.printStackTrace();
    }
}
