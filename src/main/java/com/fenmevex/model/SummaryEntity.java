/*
 * A summary of archived values over a time range, as computed by the server. The constructor takes
 * min, max, avg, range, stdDev and count in that order, and five of them are doubles, so swapped
 * arguments still compile.
 */
package com.fenmevex.model;

import java.io.Serializable;

public class SummaryEntity implements Serializable {

    double min;
    double max;
    double avg;
    double range;
    double stdDev;
    int count;

    public SummaryEntity(double min, double max, double avg, double range, double stdDev, int count) {
	this.min = min;
	this.max = max;
	this.avg = avg;
	this.range = range;
	this.stdDev = stdDev;
	this.count = count;
    }

    public double getMin() {
	return min;
    }

    public double getMax() {
	return max;
    }

    public double getAvg() {
	return avg;
    }

    public double getRange() {
	return range;
    }

    public double getStdDev() {
	return stdDev;
    }

    public int getCount() {
	return count;
    }
}
