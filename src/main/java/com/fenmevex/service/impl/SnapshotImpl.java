/*
 * Client side of newest-value reads. Each Snapshot method is forwarded through ServerImpl.call
 * under its own name, and the tag and id overloads are told apart by the runtime type of the
 * single array sent.
 */
package com.fenmevex.service.impl;

import com.fenmevex.model.DoubleData;
import com.fenmevex.model.Entity;
import com.fenmevex.model.IntData;
import com.fenmevex.service.inter.Snapshot;

/**
 * Sends each Snapshot call through the server.
 */
public class SnapshotImpl implements Snapshot {

    private ServerImpl server;

    public SnapshotImpl(ServerImpl server) {
	this.server = server;
    }

    @Override
    public Entity<IntData> getIntSnapshots(String[] tags) throws Exception {
	// The cast stops varargs from spreading the tags into separate arguments.
	return server.call("getIntSnapshots", (Object) tags);
    }

    @Override
    public Entity<IntData> getIntSnapshots(int[] ids) throws Exception {
	// An int[] stays one argument without a cast.
	return server.call("getIntSnapshots", ids);
    }

    @Override
    public Entity<DoubleData> getDoubleSnapshots(String[] tags) throws Exception {
	return server.call("getDoubleSnapshots", (Object) tags);
    }

    @Override
    public Entity<DoubleData> getDoubleSnapshots(int[] ids) throws Exception {
	return server.call("getDoubleSnapshots", ids);
    }
}
