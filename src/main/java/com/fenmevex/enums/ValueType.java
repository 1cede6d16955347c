/*
 * Two constants with no fields or methods, unused in the calls shown.
 */
package com.fenmevex.enums;

public enum ValueType {
    RTDB_INT32, RTDB_REAL32
}
