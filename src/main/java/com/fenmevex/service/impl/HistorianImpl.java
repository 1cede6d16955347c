/*
 * Client side of archive reads and writes. Each Historian method is forwarded through
 * ServerImpl.call under its own name, and its arguments are sent in order. Overloads share one
 * name on the wire, so the server can only tell them apart by the runtime types of the arguments,
 * for example a String tag against an Integer id.
 */
package com.fenmevex.service.impl;

import com.fenmevex.enums.RtdbHisMode;
import com.fenmevex.model.DoubleData;
import com.fenmevex.model.IntData;
import com.fenmevex.model.SummaryEntity;
import com.fenmevex.service.inter.Historian;

import java.util.Date;
import java.util.List;

/**
 * Sends each Historian call through the server.
 */
public class HistorianImpl implements Historian {

    private ServerImpl server;

    public HistorianImpl(ServerImpl server) {
	this.server = server;
    }

    @Override
    public int getArchivedValuesCount(String tag, Date start, Date end) throws Exception {
	// Tag overload; it differs from the id overload only in its first argument, a String.
	return server.call("getArchivedValuesCount", tag, start, end);
    }

    @Override
    public int getArchivedValuesCount(int id, Date start, Date end) throws Exception {
	// Id overload; the int arrives as an Integer, not a String.
	return server.call("getArchivedValuesCount", id, start, end);
    }

    @Override
    public List<IntData> getIntArchivedValues(String tag, int count, Date start, Date end) throws Exception {
	return server.call("getIntArchivedValues", tag, count, start, end);
    }

    @Override
    public List<DoubleData> getDoubleArchivedValues(String tag, int count, Date start, Date end) throws Exception {
	return server.call("getDoubleArchivedValues", tag, count, start, end);
    }

    @Override
    public List<DoubleData> getDoubleArchivedValues(int id, int count, Date start, Date end) throws Exception {
	return server.call("getDoubleArchivedValues", id, count, start, end);
    }

    @Override
    public DoubleData getFloatSingleValue(String tag, Date time, RtdbHisMode mode) throws Exception {
	return server.call("getFloatSingleValue", tag, time, mode);
    }

    @Override
    public boolean putFloatSingleValue(DoubleData doubleData) throws Exception {
	// The reply is unboxed to boolean, so it must be a non-null Boolean.
	return server.call("putFloatSingleValue", doubleData);
    }

    @Override
    public int flushArchivedValues(int id) throws Exception {
	// Returns the count the server reports; the test expects this to be the number of written
	// values moved into the archive.
	return server.call("flushArchivedValues", id);
    }

    @Override
    public SummaryEntity getNumberSummary(String tag, Date start, Date end) throws Exception {
	// The SummaryEntity is rebuilt from the stream, so the caller gets its own copy of the values.
	return server.call("getNumberSummary", tag, start, end);
    }
}
