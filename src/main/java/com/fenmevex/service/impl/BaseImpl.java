/*
 * Client side of point and table management. Each Base method becomes one ServerImpl.call, sent
 * under the interface method's own name with its arguments in declared order. The reply is cast to
 * the return type by call's unchecked generic, so a reply of another type surfaces as a
 * ClassCastException at the caller. An exception reply is thrown instead of returned.
 */
package com.fenmevex.service.impl;

import com.fenmevex.enums.DataSort;
import com.fenmevex.model.Entity;
import com.fenmevex.model.FullPoint;
import com.fenmevex.model.MinPoint;
import com.fenmevex.model.SearchCondition;
import com.fenmevex.service.inter.Base;

import java.util.List;

/**
 * Sends each Base call through the server.
 */
public class BaseImpl implements Base {

    /**
     * A connection that may be shared with the other wrappers; call is synchronized, so their
     * requests run one at a time.
     */
    private ServerImpl server;

    public BaseImpl(ServerImpl server) {
	this.server = server;
    }

    @Override
    public List<MinPoint> findPoints(String[] tagNames) throws Exception {
	// The cast keeps the String[] as one argument. Without it, varargs would take the array itself
	// as the argument list and send each tag separately.
	return server.call("findPoints", (Object) tagNames);
    }

    @Override
    public void insertMinPoint(MinPoint minPoint) throws Exception {
	server.call("insertMinPoint", minPoint);
    }

    @Override
    public void updatePointProperty(FullPoint fullPoint) throws Exception {
	server.call("updatePointProperty", fullPoint);
    }

    @Override
    public void removePointById(int pointId) throws Exception {
	// The int is boxed to an Integer on the wire, which is how the server can tell this apart from
	// calls that take a String.
	server.call("removePointById", pointId);
    }

    @Override
    public void recoverPoint(int tableId, int pointId) throws Exception {
	server.call("recoverPoint", tableId, pointId);
    }

    @Override
    public void purgePoint(int pointId) throws Exception {
	server.call("purgePoint", pointId);
    }

    @Override
    public int getTableSizeByName(String tableName) throws Exception {
	// T is inferred as Integer and then unboxed, so the reply must be a non-null Integer.
	return server.call("getTableSizeByName", tableName);
    }

    @Override
    public int getTableSizeById(int tableId) throws Exception {
	return server.call("getTableSizeById", tableId);
    }

    @Override
    public int[] getTableIds() throws Exception {
	return server.call("getTableIds");
    }

    @Override
    public Entity<Integer> searchInBatches(int start, SearchCondition searchCondition, int count, DataSort sort)
	    throws Exception {
	// Sent as four arguments; a null searchCondition travels as null.
	return server.call("searchInBatches", start, searchCondition, count, sort);
    }

    @Override
    public Entity<FullPoint> getPointsProperties(int[] idArr) throws Exception {
	// An int[] is not an Object[], so, unlike findPoints, it needs no cast to stay one argument.
	return server.call("getPointsProperties", idArr);
    }
}
