/*
 * Checked IOException carrying a message, a cause, or both; the cause is attached with initCause,
 * which may be called only once per exception.
 */
package com.io.text;

import java.io.IOException;

public final class StreamException extends IOException {

    private static final long serialVersionUID = 1L;

    public StreamException(final String description) {
        super(description);
    }

    public StreamException(final String description, final Throwable cause) {
        super(description);
        initCause(cause);
    }

    public StreamException(final Throwable cause) {
        initCause(cause);
    }

}
