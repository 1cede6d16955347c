/*
 * A checked exception with only a message; the test expects it when a login is refused.
 */
package com.fenmevex.api.exception;

public class NoAuthorityException extends Exception {

    public NoAuthorityException(String message) {
	super(message);
    }
}
