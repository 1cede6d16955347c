/*
 * A checked exception with only a message; ServerImpl.call rethrows any exception reply.
 */
package com.fenmevex.api.exception;

public class InvalidParameterException extends Exception {

    public InvalidParameterException(String message) {
	super(message);
    }
}
