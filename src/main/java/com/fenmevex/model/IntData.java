/*
 * One timestamped int value of a point, keyed by its id, with a short quality code. As with
 * DoubleData, the constructor fixes all four fields.
 */
package com.fenmevex.model;

import java.io.Serializable;
import java.util.Date;

public class IntData implements Serializable {

    int id;
    Date time;
    int value;
    short quality;

    public IntData(int id, Date time, int value, short quality) {
	this.id = id;
	this.time = time;
	this.value = value;
	this.quality = quality;
    }

    public int getId() {
	return id;
    }

    public Date getTime() {
	return time;
    }

    public int getValue() {
	return value;
    }

    public short getQuality() {
	return quality;
    }
}
