/*
 * Holds the short error code of one point's history computation, read through getError.
 */
package com.fenmevex.model;

import java.io.Serializable;

public class ComputerEntity implements Serializable {

    short error;

    public short getError() {
	return error;
    }

    public void setError(short error) {
	this.error = error;
    }
}
