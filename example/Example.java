/*
 * Runs one session against a live server. It inserts flow and double_flow into table 1 and turns
 * double_flow into a calculation point that reads flow. It then writes and flushes two values of
 * flow and reads back an interpolated value and an average. A second connection, built from
 * goldenDb.properties, drives EquationImpl to compute double_flow's history and count flow's graph
 * neighbours, and that connection is closed at the end.
 */
import com.fenmevex.api.enums.RTDBClass;
import com.fenmevex.api.enums.RtdbGraphFlag;
import com.fenmevex.enums.ComputerFlag;
import com.fenmevex.enums.RtdbHisMode;
import com.fenmevex.model.DoubleData;
import com.fenmevex.model.FullPoint;
import com.fenmevex.model.MinPoint;
import com.fenmevex.service.impl.EquationImpl;
import com.fenmevex.service.impl.ServerImpl;
import com.sn.parent.goldentools.component.GoldenRTDBDao;

import java.util.Date;
import java.util.Properties;

/**
 * Against a running server whose table 1 is empty: inserts a point and a calculation point,
 * writes values and prints what comes back.
 */
public class Example {

    public static void main(String[] args) throws Exception {
	for (String tag : new String[] { "flow", "double_flow" }) {
	    MinPoint point = new MinPoint();
	    point.setTag(tag);
	    point.setTable(1);
	    GoldenRTDBDao.insertMinPoint(point);
	}
	// The next step takes double_flow's id to be flow's id plus one, so it relies on the two
	// inserts above getting consecutive ids.
	int flow = GoldenRTDBDao.searchMinPointProperty(new String[] { "flow" }).get(0).getId();
	FullPoint calc = GoldenRTDBDao.getPointsProperties(new int[] { flow + 1 }).get(0);
	calc.setClassof(RTDBClass.RTDB_CALC);
	calc.setEquation("flow * 2");
	GoldenRTDBDao.updatePointProperty(calc);
	System.out.println("points: " + GoldenRTDBDao.getTableSizeById(1));

	Date begin = new Date(0), end = new Date(60000);
	// The two values are 10 at 0 s and 20 at 60 s. A linear interpolation at 30 s gives 15, and
	// their average is also 15.
	GoldenRTDBDao.putFloatSingleValue(new DoubleData(flow, begin, 10, (short) 0));
	GoldenRTDBDao.putFloatSingleValue(new DoubleData(flow, end, 20, (short) 0));
	System.out.println("flushed: " + GoldenRTDBDao.flushArchivedValues(flow));
	System.out.println("flow at 30s: "
		+ GoldenRTDBDao.getFloatSingleValue("flow", new Date(30000), RtdbHisMode.INTERPOLATED).getValue());
	System.out.println("average: " + GoldenRTDBDao.getNumberSummaryByTag("flow", begin, end).getAvg());

	Properties prop = new Properties();
	prop.load(Example.class.getResourceAsStream("/goldenDb.properties"));
	// The port is read from the key point, not port, and a missing resource makes the load above
	// fail before any connection is opened.
	EquationImpl equation = new EquationImpl(new ServerImpl(prop.getProperty("ip"),
		Integer.parseInt(prop.getProperty("point")), prop.getProperty("loginName"), prop.getProperty("password")));
	System.out.println(equation.computeHistory(new int[] { calc.getId() }, ComputerFlag.REPLACE, begin, end).getRetInfo());
	for (DoubleData d : GoldenRTDBDao.getDoubleArchivedValuesById(calc.getId(), begin, end)) {
	    System.out.println("double_flow at " + d.getTime().getTime() + " ms: " + d.getValue());
	}
	System.out.println("graph of flow: " + equation.getEquationGraphCount(flow, RtdbGraphFlag.RTDB_GRAPH_ALL));
	// Closed last, because the test expects calls made after close to fail.
	equation.close();
    }
}
