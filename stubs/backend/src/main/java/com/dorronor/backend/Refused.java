// Backend stand-in: the refusal that a path answers with (error code and message).
package com.dorronor.backend;

/** A request that the backend turns down, with the error code and message that the app shows. */
public class Refused extends RuntimeException {
    /** The login is missing or has expired. */
    public static final int NOT_LOGGED_IN = 101;

    final int error;

    public Refused(int error, String message) {
        super(message);
        this.error = error;
    }

    public Refused(String message) {
        this(1, message);
    }
}
