package com.fenmevex.api.inter;

import com.fenmevex.api.enums.RtdbGraphFlag;
import com.fenmevex.api.model.RtdbGraphData;

import java.util.Date;
import java.util.List;

public interface IEquation {

    /**
     * Computes the history of the first count ids and fills errors with one code per id, 0 for
     * success.
     */
    void ComputeHistory(int count, short flag, Date begin, Date end, int[] ids, int[] errors) throws Exception;

    int getEquationGraphCount(int id, RtdbGraphFlag flag) throws Exception;

    List<RtdbGraphData> getEquationGraphDatas(int id, RtdbGraphFlag flag) throws Exception;
}
