/*
 * A batch result: a list of items, a success count and a text report. The list starts empty and is
 * filled through getList, while retInfo stays null until it is set.
 */
package com.fenmevex.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Entity<T> implements Serializable {

    List<T> list = new ArrayList<>();
    int sucCount;
    StringBuffer retInfo;

    public List<T> getList() {
	return list;
    }

    public int getSucCount() {
	return sucCount;
    }

    public void setSucCount(int sucCount) {
	this.sucCount = sucCount;
    }

    public StringBuffer getRetInfo() {
	return retInfo;
    }

    public void setRetInfo(StringBuffer retInfo) {
	this.retInfo = retInfo;
    }
}
