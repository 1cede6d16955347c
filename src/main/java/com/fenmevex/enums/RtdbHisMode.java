/*
 * Chooses how getFloatSingleValue derives a value at a given time.
 */
package com.fenmevex.enums;

public enum RtdbHisMode {
    INTERPOLATED, NORMAL, QUANTUM, EXCEEDMAX, EXCEEDMIN, PERCENT_GOOD, NOT_GOOD
}
