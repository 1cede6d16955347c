package com.fenmevex.api.model;

import java.io.Serializable;

/**
 * One point of an equation graph, id, and the point it was reached from, parentId.
 */
public class RtdbGraphData implements Serializable {

    int id;
    int parentId;

    public RtdbGraphData(int id, int parentId) {
	this.id = id;
	this.parentId = parentId;
    }

    public int getId() {
	return id;
    }

    public int getParentId() {
	return parentId;
    }
}
