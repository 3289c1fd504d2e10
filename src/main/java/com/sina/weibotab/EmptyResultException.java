/*
 * Checked exception for a lookup that produced nothing; CachedTimelineTask catches it to switch
 * from the local store to a network request.
 */
package com.sina.weibotab;

public class EmptyResultException extends Exception {

    private static final long serialVersionUID = -263958613344024662L;

    public EmptyResultException() {
        super("result is null or result's length is zero");
    }

    public EmptyResultException(String message) {
        super(message);
    }

    public EmptyResultException(Exception cause) {
        super(cause);
    }

    public EmptyResultException(String message, Exception cause) {
        super(message, cause);
    }

}
