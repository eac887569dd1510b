/*
 * Working replacement for the host app's image load failure reason.
 */
package com.jingdong.app.util.image.assist;

public class JDFailReason {

    private final Throwable cause;

    public JDFailReason(Throwable cause) {
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }
}
