package com.fenmevex.model;

/**
 * A point with its calculation part: the equation of a RTDB_CALC point.
 */
public class FullPoint extends MinPoint {

    String equation = "";

    public String getEquation() {
	return equation;
    }

    public void setEquation(String equation) {
	this.equation = equation;
    }
}
