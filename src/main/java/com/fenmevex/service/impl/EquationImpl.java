/*
 * Implements the equation service by passing each call to an IEquation built from the given server
 * connection. The history computation turns the per-id error codes it gets back into a result
 * entity, with one item per id, a success count and a message for each id. The graph methods
 * return the delegate's results unchanged. Closing this object closes the server connection it was
 * built with.
 */
package com.fenmevex.service.impl;

import com.golden.api.impl.GoldenEquationImpl;
import com.fenmevex.api.enums.RtdbGraphFlag;
import com.fenmevex.api.exception.EncodePacketErrorException;
import com.fenmevex.api.exception.InvalidParameterException;
import com.fenmevex.api.exception.NoAuthorityException;
import com.fenmevex.api.inter.IEquation;
import com.fenmevex.api.model.RtdbGraphData;
import com.fenmevex.enums.ComputerFlag;
import com.fenmevex.model.ComputerEntity;
import com.fenmevex.model.Entity;
import com.fenmevex.service.inter.Equation;

import java.io.IOException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class EquationImpl implements Equation {

    private ServerImpl server;
    private IEquation ge;

    public EquationImpl(ServerImpl server) throws UnknownHostException, IOException, Exception {
	this.server = server;
	ge = new GoldenEquationImpl(server);
    }

    @Override
    public void close() throws IOException, InterruptedException {
	// This closes the server passed to the constructor, which other objects may also hold.
	server.close();
    }

    @Override
    public Entity<ComputerEntity> computeHistory(int[] ids, ComputerFlag flag,
	    Date beginTime, Date endTime) throws InvalidParameterException,
	    NoAuthorityException, ParseException, IOException,
	    EncodePacketErrorException, Exception {
	// The errors array must match ids in length because the delegate fills one code per id; a null
	// ids array throws here.
	int count = ids.length;
	int[] errors = new int[count];
	int[] ids_bk = new int[count];
	// The messages read from this copy, so they show the ids as the caller passed them, even if
	// the call changes the array.
	System.arraycopy(ids, 0, ids_bk, 0, count);
	short sflag = (short) flag.getFlag();
	StringBuffer sb = new StringBuffer();
	ge.ComputeHistory(count, sflag, beginTime, endTime, ids, errors);
	Entity<ComputerEntity> entity = new Entity<>();
	int sucCount = 0;
	for (int i = 0; i < errors.length; i++) {
	    ComputerEntity ce = new ComputerEntity();
	    // A nonzero code counts as failure: with ids {5, 7} and errors {0, 3}, id 5 reports
	    // success, id 7 failure, and sucCount ends at 1.
	    if (errors[i] != 0) {
		sb.append("标签点id为" + ids_bk[i]
			+ "   操作失败;");
	    } else {
		sb.append("标签点id为" + ids_bk[i]
			+ "   操作成功;");
		sucCount++;
	    }
	    // Each code is narrowed to short, so any code outside the short range would change value.
	    ce.setError((short) errors[i]);
	    entity.getList().add(ce);
	}
	// An empty ids array runs the loop zero times, leaving an empty list, a count of 0 and an
	// empty message.
	entity.setSucCount(sucCount);
	entity.setRetInfo(sb);
	return entity;
    }

    @Override
    public int getEquationGraphCount(int id, RtdbGraphFlag flag)
	    throws InvalidParameterException, NoAuthorityException, Exception {
	return ge.getEquationGraphCount(id, flag);
    }

    @Override
    public List<RtdbGraphData> getEquationGraphDatas(int id,
	    RtdbGraphFlag goldenGraphAll) throws NoAuthorityException,
	    Exception {
	return ge.getEquationGraphDatas(id, goldenGraphAll);
    }

}
