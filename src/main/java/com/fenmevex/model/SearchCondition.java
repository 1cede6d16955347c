package com.fenmevex.model;

import java.io.Serializable;

/**
 * Masks over the tag and the table name, with * and ? as wildcards; an empty mask matches all.
 */
public class SearchCondition implements Serializable {

    String tagmask = "";
    String tablemask = "";

    public String getTagmask() {
	return tagmask;
    }

    public void setTagmask(String tagmask) {
	this.tagmask = tagmask;
    }

    public String getTablemask() {
	return tablemask;
    }

    public void setTablemask(String tablemask) {
	this.tablemask = tablemask;
    }
}
