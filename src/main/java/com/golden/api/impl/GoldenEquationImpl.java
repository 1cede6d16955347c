/*
 * Adapts IEquation to ServerImpl. Each method is sent under its own name, and ComputeHistory's
 * reply is the server's filled errors array. Arrays travel as serialized copies, so the server
 * never writes into the caller's errors. The reply is therefore copied back into the caller's
 * array before the method returns.
 */
package com.golden.api.impl;

import com.fenmevex.api.enums.RtdbGraphFlag;
import com.fenmevex.api.inter.IEquation;
import com.fenmevex.api.model.RtdbGraphData;
import com.fenmevex.service.impl.ServerImpl;

import java.util.Date;
import java.util.List;

/**
 * Sends each equation call through the server; the reply to ComputeHistory is the filled errors.
 */
public class GoldenEquationImpl implements IEquation {

    private ServerImpl server;

    public GoldenEquationImpl(ServerImpl server) {
	this.server = server;
    }

    @Override
    public void ComputeHistory(int count, short flag, Date begin, Date end, int[] ids, int[] errors)
	    throws Exception {
	// count and flag are boxed to Integer and Short. ids and errors go as two separate arguments
	// because int[] is not an Object[].
	int[] reply = server.call("ComputeHistory", count, flag, begin, end, ids, errors);
	// Only the first count entries are copied, so both the reply and errors must hold at least
	// count entries, or arraycopy throws.
	System.arraycopy(reply, 0, errors, 0, count);
    }

    @Override
    public int getEquationGraphCount(int id, RtdbGraphFlag flag) throws Exception {
	return server.call("getEquationGraphCount", id, flag);
    }

    @Override
    public List<RtdbGraphData> getEquationGraphDatas(int id, RtdbGraphFlag flag) throws Exception {
	return server.call("getEquationGraphDatas", id, flag);
    }
}
