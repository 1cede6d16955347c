/*
 * Point and table operations. BaseImpl sends each one to the server under the method's own name,
 * so renaming a method here also changes the request name the server has to answer.
 */
package com.fenmevex.service.inter;

import com.fenmevex.enums.DataSort;
import com.fenmevex.model.Entity;
import com.fenmevex.model.FullPoint;
import com.fenmevex.model.MinPoint;
import com.fenmevex.model.SearchCondition;

import java.util.List;

/**
 * Points and tables.
 */
public interface Base {

    /**
     * The test expects the DAO built on this to give null for an unknown tag.
     */
    List<MinPoint> findPoints(String[] tagNames) throws Exception;

    void insertMinPoint(MinPoint minPoint) throws Exception;

    void updatePointProperty(FullPoint fullPoint) throws Exception;

    void removePointById(int pointId) throws Exception;

    void recoverPoint(int tableId, int pointId) throws Exception;

    void purgePoint(int pointId) throws Exception;

    int getTableSizeByName(String tableName) throws Exception;

    /**
     * Counts the points in one table; the test expects removed points to be left out.
     */
    int getTableSizeById(int tableId) throws Exception;

    int[] getTableIds() throws Exception;

    Entity<Integer> searchInBatches(int start, SearchCondition searchCondition, int count, DataSort sort)
	    throws Exception;

    Entity<FullPoint> getPointsProperties(int[] idArr) throws Exception;
}
