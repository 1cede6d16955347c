/*
 * A checked exception that carries only a message, with no cause.
 */
package com.fenmevex.api.exception;

public class EncodePacketErrorException extends Exception {

    public EncodePacketErrorException(String message) {
	super(message);
    }
}
