/*
 * One timestamped double value of a point, keyed by its id, with a short quality code. The
 * constructor fixes all four fields, since the class has no setters.
 */
package com.fenmevex.model;

import java.io.Serializable;
import java.util.Date;

public class DoubleData implements Serializable {

    int id;
    Date time;
    double value;
    short quality;

    public DoubleData(int id, Date time, double value, short quality) {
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

    public double getValue() {
	return value;
    }

    public short getQuality() {
	return quality;
    }
}
