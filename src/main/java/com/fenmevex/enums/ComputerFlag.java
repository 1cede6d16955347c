package com.fenmevex.enums;

/**
 * KEEP leaves the values a calculation point already has archived in the range; REPLACE clears
 * them first.
 */
public enum ComputerFlag {
    KEEP(0), REPLACE(1);

    private int flag;

    ComputerFlag(int flag) {
	this.flag = flag;
    }

    public int getFlag() {
	return flag;
    }
}
