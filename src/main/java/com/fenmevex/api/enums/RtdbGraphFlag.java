package com.fenmevex.api.enums;

/**
 * PARENTS: the points an equation reads; CHILDREN: the points whose equations read this one; ALL:
 * both.
 */
public enum RtdbGraphFlag {
    RTDB_GRAPH_PARENTS, RTDB_GRAPH_CHILDREN, RTDB_GRAPH_ALL
}
