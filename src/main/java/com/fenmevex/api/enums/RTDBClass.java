/*
 * Point kinds; RTDB_CALC marks a point whose equation gets computed.
 */
package com.fenmevex.api.enums;

public enum RTDBClass {
    RTDB_BASE, RTDB_CALC
}
