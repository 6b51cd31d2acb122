/*
 * Unchecked exception; Utility.encodeUrl wraps UnsupportedEncodingException in it so callers need
 * no throws clause.
 */
package com.welnevan.eteacher.net.http;

public class ETException extends RuntimeException {

    public ETException(String message) {
        super(message);
    }

    public ETException(Throwable cause) {
        super(cause);
    }
}
