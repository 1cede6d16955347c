/*
 * Archived values, read by tag or by id, plus single-value writes and flushes. HistorianImpl
 * forwards each call by name, so overloads must stay distinguishable by argument types.
 */
package com.fenmevex.service.inter;

import com.fenmevex.enums.RtdbHisMode;
import com.fenmevex.model.DoubleData;
import com.fenmevex.model.IntData;
import com.fenmevex.model.SummaryEntity;

import java.util.Date;
import java.util.List;

/**
 * Archived values.
 */
public interface Historian {

    int getArchivedValuesCount(String tag, Date start, Date end) throws Exception;

    int getArchivedValuesCount(int id, Date start, Date end) throws Exception;

    List<IntData> getIntArchivedValues(String tag, int count, Date start, Date end) throws Exception;

    List<DoubleData> getDoubleArchivedValues(String tag, int count, Date start, Date end) throws Exception;

    List<DoubleData> getDoubleArchivedValues(int id, int count, Date start, Date end) throws Exception;

    DoubleData getFloatSingleValue(String tag, Date time, RtdbHisMode mode) throws Exception;

    /**
     * The test expects false, not an exception, for an id no point has.
     */
    boolean putFloatSingleValue(DoubleData doubleData) throws Exception;

    int flushArchivedValues(int id) throws Exception;

    SummaryEntity getNumberSummary(String tag, Date start, Date end) throws Exception;
}
