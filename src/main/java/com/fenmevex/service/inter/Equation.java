/*
 * Calculation-point operations on a connection of their own, which close ends. computeHistory
 * reports one ComputerEntity per id, together with a success count and a text report.
 */
package com.fenmevex.service.inter;

import com.fenmevex.api.enums.RtdbGraphFlag;
import com.fenmevex.api.model.RtdbGraphData;
import com.fenmevex.enums.ComputerFlag;
import com.fenmevex.model.ComputerEntity;
import com.fenmevex.model.Entity;

import java.util.Date;
import java.util.List;

/**
 * Calculation points.
 */
public interface Equation {

    void close() throws Exception;

    Entity<ComputerEntity> computeHistory(int[] ids, ComputerFlag flag, Date beginTime, Date endTime)
	    throws Exception;

    int getEquationGraphCount(int id, RtdbGraphFlag flag) throws Exception;

    List<RtdbGraphData> getEquationGraphDatas(int id, RtdbGraphFlag flag) throws Exception;
}
