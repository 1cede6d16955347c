/*
 * Drives GoldenRTDBDao's static methods and an EquationImpl against one RtdbServer, started before
 * all tests on the port from goldenDb.properties. All tests share that server's state and JUnit
 * may run them in any order. For that reason each test uses its own tag names and compares table
 * sizes to a value it read first. insert and archive are the helpers most tests build on, while
 * connect opens a separate ServerImpl for the equation and login checks.
 */
package com.sn.parent.goldentools.component;

import com.fenmevex.api.enums.RTDBClass;
import com.fenmevex.api.enums.RtdbGraphFlag;
import com.fenmevex.api.exception.NoAuthorityException;
import com.fenmevex.api.model.RtdbGraphData;
import com.fenmevex.enums.ComputerFlag;
import com.fenmevex.enums.DataSort;
import com.fenmevex.enums.RtdbHisMode;
import com.fenmevex.model.ComputerEntity;
import com.fenmevex.model.DoubleData;
import com.fenmevex.model.Entity;
import com.fenmevex.model.FullPoint;
import com.fenmevex.model.MinPoint;
import com.fenmevex.model.SearchCondition;
import com.fenmevex.model.SummaryEntity;
import com.fenmevex.service.impl.EquationImpl;
import com.fenmevex.service.impl.ServerImpl;
import org.junit.BeforeClass;
import org.junit.Test;
import rtdb.RtdbServer;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Each job through GoldenRTDBDao and EquationImpl against the stand-in server, tables 1 "plant" and
 * 2 "spare".
 */
public class GoldenRTDBDaoTest {

    @BeforeClass
    public static void startServer() throws Exception {
	// The order of the names fixes the table ids: plant is 1 and spare is 2. The table.tag strings
	// and masks below rely on this.
	RtdbServer.start("plant", "spare");
    }

    /**
     * Inserts the point, then finds its id by bare tag. The lookup uses the first match, so tags
     * must stay unique across all tests and tables.
     */
    static int insert(String tag, int table) throws Exception {
	MinPoint point = new MinPoint();
	point.setTag(tag);
	point.setTable(table);
	GoldenRTDBDao.insertMinPoint(point);
	return GoldenRTDBDao.searchMinPointProperty(new String[] { tag }).get(0).getId();
    }

    /**
     * Writes one value and flushes it. Requiring exactly 1 flushed value means nothing else may
     * still be waiting for that id.
     */
    static void archive(int id, long time, double value) throws Exception {
	assertTrue(GoldenRTDBDao.putFloatSingleValue(new DoubleData(id, new Date(time), value, (short) 0)));
	assertEquals(1, GoldenRTDBDao.flushArchivedValues(id));
    }

    /**
     * Uses the DAO's address and login name but a caller-given password, so a wrong one can be
     * tried.
     */
    static ServerImpl connect(String password) throws Exception {
	return new ServerImpl(GoldenRTDBDao.ip, GoldenRTDBDao.port, GoldenRTDBDao.loginName, password);
    }

    static double[] values(List<DoubleData> list) {
	return list.stream().mapToDouble(DoubleData::getValue).toArray();
    }

    @Test
    public void insertFindUpdateAndReadProperties() throws Exception {
	int id = insert("flow", 1);
	// A table.tag name finds the same point as the bare tag; table 1 is plant.
	assertEquals("plant.flow", GoldenRTDBDao.searchMinPointProperty(new String[] { "plant.flow" }).get(0)
		.getTable_dot_tag());
	FullPoint point = GoldenRTDBDao.getPointsProperties(new int[] { id }).get(0);
	point.setDesc("入口流量");
	// The whole point read above is written back with only desc changed.
	GoldenRTDBDao.updatePointProperty(point);
	assertEquals("入口流量", GoldenRTDBDao.getPointsProperties(new int[] { id }).get(0).getDesc());
	// A second flow in the same table is refused.
	assertThrows(Exception.class, () -> insert("flow", 1));
	point.setId(9999);
	// An id no point has makes the update fail instead of adding a point.
	assertThrows(Exception.class, () -> GoldenRTDBDao.updatePointProperty(point));
    }

    @Test
    public void batchesFollowConditionSortAndPage() throws Exception {
	int a = insert("batchA", 2);
	int b = insert("batchB", 2);
	insert("batchC", 1);
	SearchCondition condition = new SearchCondition();
	condition.setTagmask("batch?");
	// batch? needs exactly one character after batch, and sp* matches spare. So batchA and batchB
	// qualify, while batchC, in plant, does not.
	condition.setTablemask("sp*");
	// Ids grow with insertion, so b comes after a, and DESC gives [b, a].
	assertEquals(Arrays.asList(b, a), GoldenRTDBDao.searchInBatches(0, condition, 10, DataSort.DESC));
	// Starting at offset 1 with room for 5 in ascending order, only the second of the two ids is
	// left, which is b.
	List<FullPoint> page = GoldenRTDBDao.getPointsProperties(1, condition, 5, DataSort.ASC);
	assertEquals(1, page.size());
	assertEquals(b, page.get(0).getId());
    }

    @Test
    public void removeRecoverPurgeAndTables() throws Exception {
	int id = insert("pump", 2);
	// Read first, so the check below does not depend on points other tests left in spare.
	int size = GoldenRTDBDao.getTableSizeByName("spare");
	GoldenRTDBDao.removePointById(id);
	assertEquals(size - 1, GoldenRTDBDao.getTableSizeById(2));
	// A removed point is no longer found by tag; the test expects null.
	assertNull(GoldenRTDBDao.searchMinPointProperty(new String[] { "pump" }));
	// Recovering into table 1 moves the point from spare to plant, hence plant.pump.
	GoldenRTDBDao.recoverPoint(1, id);
	assertEquals("plant.pump", GoldenRTDBDao.getPointsProperties(new int[] { id }).get(0).getTable_dot_tag());
	GoldenRTDBDao.removePointById(id);
	// Purging needs the point removed first. Afterwards the id is gone everywhere, so recover,
	// purge and remove all fail, and reading its properties gives null.
	GoldenRTDBDao.purgePoint(id);
	assertThrows(Exception.class, () -> GoldenRTDBDao.recoverPoint(1, id));
	assertThrows(Exception.class, () -> GoldenRTDBDao.purgePoint(id));
	assertThrows(Exception.class, () -> GoldenRTDBDao.removePointById(id));
	assertNull(GoldenRTDBDao.getPointsProperties(new int[] { id }));
	// Only the two tables the server was started with exist.
	assertArrayEquals(new int[] { 1, 2 }, GoldenRTDBDao.getTablesId());
    }

    @Test
    public void archivedValuesSingleValueAndSummary() throws Exception {
	int id = insert("temp", 1);
	Date t0 = new Date(60000), t1 = new Date(120000), t2 = new Date(180000);
	assertTrue(GoldenRTDBDao.putFloatSingleValue(new DoubleData(id, t0, 10.4, (short) 0)));
	assertTrue(GoldenRTDBDao.putFloatSingleValue(new DoubleData(id, t1, 20, (short) 0)));
	assertTrue(GoldenRTDBDao.putFloatSingleValue(new DoubleData(id, t2, 29.6, (short) 0)));
	// An id with no point is refused with false.
	assertFalse(GoldenRTDBDao.putFloatSingleValue(new DoubleData(9999, t0, 1, (short) 0)));
	// Written values stay out of the archive until they are flushed.
	assertEquals(0, GoldenRTDBDao.getDoubleArchivedValuesById(id, t0, t2).size());
	assertEquals(3, GoldenRTDBDao.flushArchivedValues(id));
	// Both ends are included: t0 to t1 gives 10.4 and 20.
	assertArrayEquals(new double[] { 10.4, 20 }, values(GoldenRTDBDao.getDoubleArchivedValuesByTag("temp", t0, t1)), 0);
	// The third value, 29.6, read as an int, is rounded to 30.
	assertEquals(30, GoldenRTDBDao.getIntArchivedValuesByTag("temp", t0, t2).get(2).getValue());
	assertArrayEquals(new double[] { 20, 29.6 }, values(GoldenRTDBDao.getDoubleArchivedValuesById(id, t1, t2)), 0);
	Date between = new Date(150000);
	// 150 s is halfway between 120 s and 180 s, so the value is 20 + (29.6 - 20) × 30000 / 60000 =
	// 24.8.
	assertEquals(24.8, GoldenRTDBDao.getFloatSingleValue("temp", between, RtdbHisMode.INTERPOLATED).getValue(), 1e-9);
	// NORMAL takes the value at or before 150 s, which is 20 from 120 s.
	assertEquals(20, GoldenRTDBDao.getFloatSingleValue("temp", between, RtdbHisMode.NORMAL).getValue(), 0);
	SummaryEntity summary = GoldenRTDBDao.getNumberSummaryByTag("temp", t0, t2);
	assertEquals(3, summary.getCount());
	assertEquals(10.4, summary.getMin(), 0);
	assertEquals(29.6, summary.getMax(), 0);
	// The range is 29.6 - 10.4 = 19.2.
	assertEquals(19.2, summary.getRange(), 1e-9);
	// The average is (10.4 + 20 + 29.6) / 3 = 20.
	assertEquals(20, summary.getAvg(), 1e-9);
	// The deviations -9.6, 0 and 9.6 give 184.32 in squares. Dividing by the count 3, not 2, gives
	// 61.44, whose root is 9.6 × √(2/3), about 7.84.
	assertEquals(9.6 * Math.sqrt(2.0 / 3), summary.getStdDev(), 1e-9);
    }

    @Test
    public void snapshotsGiveTheNewestValue() throws Exception {
	int id = insert("level", 1);
	// empty never gets a value.
	int none = insert("empty", 1);
	archive(id, 2000, 1);
	// 42.6 at 5 s is written but not flushed, yet it is newer than the archived 1 at 2 s, and the
	// snapshots must return it.
	assertTrue(GoldenRTDBDao.putFloatSingleValue(new DoubleData(id, new Date(5000), 42.6, (short) 0)));
	List<DoubleData> byTags = GoldenRTDBDao.getDoubleSnapshotsByTags(new String[] { "level", "empty" });
	// A point without values adds no entry, so only level's 42.6 is left.
	assertArrayEquals(new double[] { 42.6 }, values(byTags), 0);
	// The int snapshot rounds 42.6 to 43.
	assertEquals(43, GoldenRTDBDao.getIntSnapshotsByTags(new String[] { "level" }).get(0).getValue());
	// The id with no values comes first here, yet the result still holds just one entry.
	assertArrayEquals(new double[] { 42.6 }, values(GoldenRTDBDao.getBatchDoubleSnapshotByIds(new int[] { none, id })), 0);
	assertEquals(43, GoldenRTDBDao.getBatchIntSnapshotByIds(new int[] { id }).get(0).getValue());
    }

    @Test
    public void computeHistoryGraphAndClose() throws Exception {
	int speed = insert("speed", 1);
	int power = insert("power", 1);
	int total = insert("total", 1);
	// power = speed * 2 and total = power + 1, which makes a chain from speed to power to total.
	for (Object[] calc : new Object[][] { { power, "speed * 2" }, { total, "power + 1" } }) {
	    FullPoint point = GoldenRTDBDao.getPointsProperties(new int[] { (Integer) calc[0] }).get(0);
	    point.setClassof(RTDBClass.RTDB_CALC);
	    point.setEquation((String) calc[1]);
	    GoldenRTDBDao.updatePointProperty(point);
	}
	archive(speed, 10000, 1);
	archive(speed, 20000, 3);
	// power already holds 100 at 10 s before any computation.
	archive(power, 10000, 100);
	EquationImpl equation = new EquationImpl(connect(GoldenRTDBDao.password));
	Date begin = new Date(0), end = new Date(30000);
	// speed has no equation, so its entry fails while power's succeeds; the list keeps the order
	// of the ids.
	Entity<ComputerEntity> kept = equation.computeHistory(new int[] { power, speed }, ComputerFlag.KEEP, begin, end);
	assertEquals(0, kept.getList().get(0).getError());
	assertNotEquals(0, kept.getList().get(1).getError());
	assertEquals(1, kept.getSucCount());
	// retInfo joins one text per id, in order, each ending in a semicolon.
	assertEquals("标签点id为" + power + "   操作成功;标签点id为" + speed + "   操作失败;", kept.getRetInfo().toString());
	// KEEP leaves the 100 at 10 s and adds 3 × 2 = 6 at 20 s, where speed has its second value.
	assertArrayEquals(new double[] { 100, 6 }, values(GoldenRTDBDao.getDoubleArchivedValuesById(power, begin, end)), 0);
	equation.computeHistory(new int[] { power }, ComputerFlag.REPLACE, begin, end);
	// REPLACE cleared the range first, so 10 s now holds 1 × 2 = 2.
	assertArrayEquals(new double[] { 2, 6 }, values(GoldenRTDBDao.getDoubleArchivedValuesById(power, begin, end)), 0);

	// speed's children are power and, through power, total, which makes 2.
	assertEquals(2, equation.getEquationGraphCount(speed, RtdbGraphFlag.RTDB_GRAPH_CHILDREN));
	List<RtdbGraphData> parents = equation.getEquationGraphDatas(total, RtdbGraphFlag.RTDB_GRAPH_PARENTS);
	// The parents of total are found depth first: power reached from total, then speed reached
	// from power.
	assertEquals(Arrays.asList(power, total, speed, power), Arrays.asList(parents.get(0).getId(),
		parents.get(0).getParentId(), parents.get(1).getId(), parents.get(1).getParentId()));
	// power has one parent, speed, and one child, total.
	assertEquals(2, equation.getEquationGraphCount(power, RtdbGraphFlag.RTDB_GRAPH_ALL));
	// After close, any further call on this connection must throw.
	equation.close();
	try {
	    equation.getEquationGraphCount(power, RtdbGraphFlag.RTDB_GRAPH_ALL);
	    fail("a closed server still answered");
	} catch (Exception expected) {
	}
    }

    @Test
    public void wrongPasswordAndUnknownTagAreRefused() throws Exception {
	try {
	    // A refused login surfaces as NoAuthorityException from the constructor.
	    connect("wrong");
	    fail("a wrong password was accepted");
	} catch (NoAuthorityException expected) {
	}
	// The test expects unknown tags to give null from the DAO rather than an exception.
	assertNull(GoldenRTDBDao.searchMinPointProperty(new String[] { "missing" }));
	assertNull(GoldenRTDBDao.getDoubleArchivedValuesByTag("missing", new Date(0), new Date()));
	// A fresh copy of the DAO whose settings carry a wrong password fails on first use.
	Path settings = Files.createTempDirectory("settings");
	// The file uses the same keys the DAO's settings use; only the password differs.
	Files.write(settings.resolve("goldenDb.properties"), ("ip=" + GoldenRTDBDao.ip + "\npoint=" + GoldenRTDBDao.port
		+ "\nloginName=" + GoldenRTDBDao.loginName + "\npassword=wrong\n").getBytes("UTF-8"));
	URL classes = GoldenRTDBDao.class.getProtectionDomain().getCodeSource().getLocation();
	// With a null parent, the loader defines its own copy of GoldenRTDBDao, so the class's static
	// setup runs again. The settings folder is listed first, so its goldenDb.properties is found
	// before the one next to the classes.
	try (URLClassLoader loader = new URLClassLoader(new URL[] { settings.toUri().toURL(), classes }, null)) {
	    // Passing true for initialize forces the static setup, whose failed login must surface as
	    // ExceptionInInitializerError.
	    Class.forName(GoldenRTDBDao.class.getName(), true, loader);
	    fail("a refused login left the DAO usable");
	} catch (ExceptionInInitializerError expected) {
	}
    }
}
