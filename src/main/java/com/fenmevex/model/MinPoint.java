/*
 * Adds nothing to BasePoint; it is the type used for inserts and finds.
 */
package com.fenmevex.model;

public class MinPoint extends BasePoint {
}
