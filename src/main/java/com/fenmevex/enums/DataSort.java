/*
 * The order in which searchInBatches returns ids: ascending or descending.
 */
package com.fenmevex.enums;

public enum DataSort {
    ASC, DESC
}
