/*
 * Newest values by tag or by id, one Entity per call.
 */
package com.fenmevex.service.inter;

import com.fenmevex.model.DoubleData;
import com.fenmevex.model.Entity;
import com.fenmevex.model.IntData;

/**
 * Newest values.
 */
public interface Snapshot {

    Entity<IntData> getIntSnapshots(String[] tags) throws Exception;

    Entity<IntData> getIntSnapshots(int[] ids) throws Exception;

    Entity<DoubleData> getDoubleSnapshots(String[] tags) throws Exception;

    Entity<DoubleData> getDoubleSnapshots(int[] ids) throws Exception;
}
