/*
 * Argument, state and null checks that throw IllegalArgumentException, IllegalStateException or
 * NullPointerException on failure. Each kind has three overloads: no message, a literal message,
 * and a format template with arguments. The template form falls back to the literal form when no
 * arguments are given.
 */
package com.sina.log;

public class Preconditions {

    /**
     * Arguments are evaluated by the caller even when the check passes; formatting only happens on
     * failure.
     */
    public static void checkArgument(boolean expression,
            String messageTemplate, Object... messageArgs) {
        if (!expression) {
            // With no arguments the template is used as written and never passed to String.format,
            // so checkArgument(false, "100%") throws with "100%". With arguments,
            // checkArgument(false, "size %d", 3) throws with "size 3".
            if (messageArgs == null || messageArgs.length == 0) {
                checkArgument(expression, messageTemplate);
            } else {
                throw new IllegalArgumentException(String.format(
                        messageTemplate, messageArgs));
            }
        }
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            if (message == null) {
                throw new IllegalArgumentException();
            } else {
                throw new IllegalArgumentException(message);
            }
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean expression, String messageTemplate,
            Object... messageArgs) {
        if (!expression) {
            // Same fallback as checkArgument: without arguments the template is the literal
            // message.
            if (messageArgs == null || messageArgs.length == 0) {
                checkState(expression, messageTemplate);
            } else {
                throw new IllegalStateException(String.format(messageTemplate,
                        messageArgs));
            }
        }
    }

    public static void checkState(boolean expression, String message) {
        if (!expression) {
            if (message == null) {
                throw new IllegalStateException();
            } else {
                throw new IllegalStateException(message);
            }
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkNotNull(Object expression, String messageTemplate,
            Object... messageArgs) {
        if (expression == null) {
            // Same fallback; only a null expression throws, and any non-null object passes.
            if (messageArgs == null || messageArgs.length == 0) {
                checkNotNull(expression, messageTemplate);
            } else {
                throw new NullPointerException(String.format(messageTemplate,
                        messageArgs));
            }
        }
    }

    public static void checkNotNull(Object expression, String message) {
        if (expression == null) {
            if (message == null) {
                throw new NullPointerException();
            } else {
                throw new NullPointerException(message);
            }
        }
    }

    public static void checkNotNull(Object expression) {
        if (expression == null) {
            throw new NullPointerException();
        }
    }
}
