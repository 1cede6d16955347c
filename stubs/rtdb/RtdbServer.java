/*
 * Stand-in for the RTDB server, which can't be had here: a small in-memory store that speaks the
 * protocol of ServerImpl (Java object streams, one Object[]{methodName, args...} per request).
 * Tables get ids 1, 2, ... in the order their names are given. getFloatSingleValue interpolates
 * linearly in mode INTERPOLATED; every other mode gives the archived value at or before the time.
 */
package rtdb;

import com.fenmevex.api.enums.RTDBClass;
import com.fenmevex.api.enums.RtdbGraphFlag;
import com.fenmevex.api.exception.InvalidParameterException;
import com.fenmevex.api.exception.NoAuthorityException;
import com.fenmevex.api.model.RtdbGraphData;
import com.fenmevex.enums.DataSort;
import com.fenmevex.enums.RtdbHisMode;
import com.fenmevex.model.BasePoint;
import com.fenmevex.model.DoubleData;
import com.fenmevex.model.Entity;
import com.fenmevex.model.FullPoint;
import com.fenmevex.model.IntData;
import com.fenmevex.model.MinPoint;
import com.fenmevex.model.SearchCondition;
import com.fenmevex.model.SummaryEntity;
import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.DoubleSummaryStatistics;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

public class RtdbServer {

    private List<String> tables;
    private Map<Integer, FullPoint> points = new TreeMap<>();
    private Map<Integer, FullPoint> recycled = new HashMap<>();
    private Map<Integer, List<DoubleData>> held = new HashMap<>();
    private Map<Integer, TreeMap<Long, DoubleData>> archive = new HashMap<>();
    private int nextId = 1;

    RtdbServer(String... tables) {
	this.tables = Arrays.asList(tables);
    }

    /**
     * Serves until the process is stopped; the arguments are the table names.
     */
    public static void main(String[] args) throws Exception {
	start(args).join();
    }

    /**
     * Listens on the point port of goldenDb.properties in a daemon thread, which is returned.
     */
    public static Thread start(String... tables) throws IOException {
	Properties prop = new Properties();
	prop.load(RtdbServer.class.getResourceAsStream("/goldenDb.properties"));
	RtdbServer store = new RtdbServer(tables);
	ServerSocket listener = new ServerSocket(Integer.parseInt(prop.getProperty("point").trim()), 50,
		InetAddress.getLoopbackAddress());
	List<Object> login = Arrays.asList("login", prop.getProperty("loginName").trim(),
		prop.getProperty("password").trim());
	return daemon(() -> {
	    while (true) {
		Socket socket = listener.accept();
		daemon(() -> store.serve(socket, login));
	    }
	});
    }

    interface Job {
	void run() throws Exception;
    }

    private static Thread daemon(Job job) {
	Thread thread = new Thread(() -> {
	    try {
		job.run();
	    } catch (EOFException | SocketException e) {
		// the client has closed its connection
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	});
	thread.setDaemon(true);
	thread.start();
	return thread;
    }

    private void serve(Socket socket, List<Object> login) throws Exception {
	try (Socket s = socket) {
	    ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(s.getOutputStream()));
	    out.flush();
	    ObjectInputStream in = new ObjectInputStream(s.getInputStream());
	    Object reply = login.equals(Arrays.asList((Object[]) in.readObject())) ? Boolean.TRUE
		    : new NoAuthorityException("用户名或密码错误");
	    while (true) {
		out.writeObject(reply);
		out.reset();
		out.flush();
		if (reply instanceof NoAuthorityException) {
		    return;
		}
		reply = dispatch((Object[]) in.readObject());
	    }
	}
    }

    private Object dispatch(Object[] request) {
	Object[] args = Arrays.copyOfRange(request, 1, request.length);
	for (Method m : RtdbServer.class.getDeclaredMethods()) {
	    if (m.getName().equals(request[0]) && m.getModifiers() == Modifier.PUBLIC
		    && fits(m.getParameterTypes(), args)) {
		try {
		    synchronized (this) {
			return m.invoke(this, args);
		    }
		} catch (InvocationTargetException e) {
		    return e.getCause();
		} catch (IllegalAccessException e) {
		    return e;
		}
	    }
	}
	return new InvalidParameterException("未知的方法: " + request[0]);
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
	if (types.length != args.length) {
	    return false;
	}
	for (int i = 0; i < args.length; i++) {
	    Class<?> type = MethodType.methodType(types[i]).wrap().returnType();
	    if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) {
		return false;
	    }
	}
	return true;
    }

    private static <T> T known(T value, Object name) throws InvalidParameterException {
	if (value == null) {
	    throw new InvalidParameterException("未知的参数: " + name);
	}
	return value;
    }

    private FullPoint point(int id) throws InvalidParameterException {
	return known(points.get(id), id);
    }

    /**
     * A live point named by its tag or by table.tag.
     */
    private FullPoint point(String tag) throws InvalidParameterException {
	return known(points.values().stream()
		.filter(p -> p.getTag().equals(tag) || p.getTable_dot_tag().equals(tag)).findFirst().orElse(null), tag);
    }

    private String table(int id) throws InvalidParameterException {
	return known(id > 0 && id <= tables.size() ? tables.get(id - 1) : null, id);
    }

    private static <T> Entity<T> entity(List<T> list) {
	Entity<T> entity = new Entity<>();
	entity.getList().addAll(list);
	entity.setSucCount(list.size());
	return entity;
    }

    public List<MinPoint> findPoints(String[] tags) throws InvalidParameterException {
	List<MinPoint> list = new ArrayList<>();
	for (String tag : tags) {
	    list.add(point(tag));
	}
	return list;
    }

    public void insertMinPoint(MinPoint minPoint) throws Exception {
	String tableDotTag = table(minPoint.getTable()) + "." + minPoint.getTag();
	if (points.values().stream().anyMatch(p -> p.getTable_dot_tag().equals(tableDotTag))) {
	    throw new InvalidParameterException("标签点已存在: " + tableDotTag);
	}
	FullPoint p = new FullPoint();
	for (Field f : BasePoint.class.getDeclaredFields()) {
	    f.setAccessible(true);
	    f.set(p, f.get(minPoint));
	}
	p.setId(nextId++);
	p.setTable_dot_tag(tableDotTag);
	points.put(p.getId(), p);
    }

    public void updatePointProperty(FullPoint fullPoint) throws InvalidParameterException {
	points.put(point(fullPoint.getId()).getId(), fullPoint);
    }

    public void removePointById(int id) throws InvalidParameterException {
	recycled.put(id, point(id));
	points.remove(id);
    }

    public void recoverPoint(int tableId, int id) throws InvalidParameterException {
	String table = table(tableId);
	FullPoint p = known(recycled.remove(id), id);
	p.setTable(tableId);
	p.setTable_dot_tag(table + "." + p.getTag());
	points.put(id, p);
    }

    public void purgePoint(int id) throws InvalidParameterException {
	known(recycled.remove(id), id);
	held.remove(id);
	archive.remove(id);
    }

    public int getTableSizeByName(String name) throws InvalidParameterException {
	return getTableSizeById(tables.indexOf(name) + 1);
    }

    public int getTableSizeById(int tableId) throws InvalidParameterException {
	table(tableId);
	return (int) points.values().stream().filter(p -> p.getTable() == tableId).count();
    }

    public int[] getTableIds() {
	return IntStream.rangeClosed(1, tables.size()).toArray();
    }

    public Entity<Integer> searchInBatches(int start, SearchCondition condition, int count, DataSort sort) {
	List<Integer> ids = new ArrayList<>();
	for (FullPoint p : points.values()) {
	    if (condition == null || matches(condition.getTagmask(), p.getTag())
		    && matches(condition.getTablemask(), tables.get(p.getTable() - 1))) {
		ids.add(p.getId());
	    }
	}
	if (sort == DataSort.DESC) {
	    Collections.reverse(ids);
	}
	return entity(ids.subList(Math.min(start, ids.size()), Math.min(start + count, ids.size())));
    }

    private static boolean matches(String mask, String text) {
	StringBuilder regex = new StringBuilder();
	for (String ch : mask.split("")) {
	    regex.append(ch.equals("*") ? ".*" : ch.equals("?") ? "." : Pattern.quote(ch));
	}
	return mask.isEmpty() || text.matches(regex.toString());
    }

    public Entity<FullPoint> getPointsProperties(int[] ids) throws InvalidParameterException {
	List<FullPoint> list = new ArrayList<>();
	for (int id : ids) {
	    list.add(point(id));
	}
	return entity(list);
    }

    public boolean putFloatSingleValue(DoubleData data) {
	if (!points.containsKey(data.getId())) {
	    return false;
	}
	held.computeIfAbsent(data.getId(), k -> new ArrayList<>()).add(data);
	return true;
    }

    public int flushArchivedValues(int id) throws InvalidParameterException {
	point(id);
	List<DoubleData> values = held.getOrDefault(id, Collections.emptyList());
	for (DoubleData d : values) {
	    archived(id).put(d.getTime().getTime(), d);
	}
	held.remove(id);
	return values.size();
    }

    private TreeMap<Long, DoubleData> archived(int id) {
	return archive.computeIfAbsent(id, k -> new TreeMap<>());
    }

    private NavigableMap<Long, DoubleData> range(int id, Date start, Date end) throws InvalidParameterException {
	return archived(point(id).getId()).subMap(start.getTime(), true, end.getTime(), true);
    }

    public int getArchivedValuesCount(String tag, Date start, Date end) throws InvalidParameterException {
	return getArchivedValuesCount(point(tag).getId(), start, end);
    }

    public int getArchivedValuesCount(int id, Date start, Date end) throws InvalidParameterException {
	return range(id, start, end).size();
    }

    public List<DoubleData> getDoubleArchivedValues(String tag, int count, Date start, Date end)
	    throws InvalidParameterException {
	return getDoubleArchivedValues(point(tag).getId(), count, start, end);
    }

    public List<DoubleData> getDoubleArchivedValues(int id, int count, Date start, Date end)
	    throws InvalidParameterException {
	List<DoubleData> list = new ArrayList<>(range(id, start, end).values());
	return new ArrayList<>(list.subList(0, Math.min(count, list.size())));
    }

    public List<IntData> getIntArchivedValues(String tag, int count, Date start, Date end)
	    throws InvalidParameterException {
	return rounded(getDoubleArchivedValues(tag, count, start, end));
    }

    private static List<IntData> rounded(List<DoubleData> values) {
	List<IntData> list = new ArrayList<>();
	for (DoubleData d : values) {
	    list.add(new IntData(d.getId(), d.getTime(), (int) Math.round(d.getValue()), d.getQuality()));
	}
	return list;
    }

    public DoubleData getFloatSingleValue(String tag, Date time, RtdbHisMode mode) throws InvalidParameterException {
	TreeMap<Long, DoubleData> values = archived(point(tag).getId());
	Map.Entry<Long, DoubleData> before = values.floorEntry(time.getTime());
	Map.Entry<Long, DoubleData> after = values.higherEntry(time.getTime());
	if (before == null || after == null || mode != RtdbHisMode.INTERPOLATED) {
	    return before == null ? null : before.getValue();
	}
	DoubleData a = before.getValue();
	double slope = (after.getValue().getValue() - a.getValue()) / (after.getKey() - before.getKey());
	return new DoubleData(a.getId(), time, a.getValue() + slope * (time.getTime() - before.getKey()), a.getQuality());
    }

    public SummaryEntity getNumberSummary(String tag, Date start, Date end) throws InvalidParameterException {
	DoubleSummaryStatistics stats = new DoubleSummaryStatistics();
	Collection<DoubleData> values = range(point(tag).getId(), start, end).values();
	values.forEach(d -> stats.accept(d.getValue()));
	double squares = 0;
	for (DoubleData d : values) {
	    squares += Math.pow(d.getValue() - stats.getAverage(), 2);
	}
	return new SummaryEntity(stats.getMin(), stats.getMax(), stats.getAverage(),
		stats.getMax() - stats.getMin(), Math.sqrt(squares / values.size()), values.size());
    }

    /**
     * The point's newest value written, held or flushed, or null.
     */
    private DoubleData newest(int id) {
	Map.Entry<Long, DoubleData> last = archived(id).lastEntry();
	DoubleData newest = last == null ? null : last.getValue();
	for (DoubleData d : held.getOrDefault(id, Collections.emptyList())) {
	    if (newest == null || !d.getTime().before(newest.getTime())) {
		newest = d;
	    }
	}
	return newest;
    }

    private int[] ids(String[] tags) throws InvalidParameterException {
	int[] ids = new int[tags.length];
	for (int i = 0; i < tags.length; i++) {
	    ids[i] = point(tags[i]).getId();
	}
	return ids;
    }

    public Entity<DoubleData> getDoubleSnapshots(int[] ids) throws InvalidParameterException {
	List<DoubleData> list = new ArrayList<>();
	for (int id : ids) {
	    DoubleData d = newest(point(id).getId());
	    if (d != null) {
		list.add(d);
	    }
	}
	return entity(list);
    }

    public Entity<DoubleData> getDoubleSnapshots(String[] tags) throws InvalidParameterException {
	return getDoubleSnapshots(ids(tags));
    }

    public Entity<IntData> getIntSnapshots(int[] ids) throws InvalidParameterException {
	return entity(rounded(getDoubleSnapshots(ids).getList()));
    }

    public Entity<IntData> getIntSnapshots(String[] tags) throws InvalidParameterException {
	return getIntSnapshots(ids(tags));
    }

    /**
     * The equation of a calculation point, over the tags of the live points.
     */
    private Expression expression(FullPoint calc) throws InvalidParameterException {
	if (calc.getClassof() != RTDBClass.RTDB_CALC) {
	    throw new InvalidParameterException("不是计算点: " + calc.getId());
	}
	Set<String> tags = new HashSet<>();
	for (FullPoint p : points.values()) {
	    if (p.getTag().matches("[A-Za-z_]\\w*")) {
		tags.add(p.getTag());
	    }
	}
	return new ExpressionBuilder(calc.getEquation()).variables(tags).build();
    }

    public int[] ComputeHistory(int count, short flag, Date begin, Date end, int[] ids, int[] errors) {
	for (int i = 0; i < count; i++) {
	    try {
		compute(ids[i], flag, begin, end);
	    } catch (Exception e) {
		errors[i] = 1;
	    }
	}
	return errors;
    }

    /**
     * Flag 0 keeps the values the point already has in the range, flag 1 clears them first.
     */
    private void compute(int id, short flag, Date begin, Date end) throws InvalidParameterException {
	Expression expression = expression(point(id));
	Set<Long> times = new TreeSet<>();
	for (String tag : expression.getVariableNames()) {
	    times.addAll(range(point(tag).getId(), begin, end).keySet());
	}
	if (flag == 1) {
	    range(id, begin, end).clear();
	}
	times: for (long t : times) {
	    for (String tag : expression.getVariableNames()) {
		Map.Entry<Long, DoubleData> value = archived(point(tag).getId()).floorEntry(t);
		if (value == null) {
		    continue times;
		}
		expression.setVariable(tag, value.getValue().getValue());
	    }
	    archived(id).putIfAbsent(t, new DoubleData(id, new Date(t), expression.evaluate(), (short) 0));
	}
    }

    public int getEquationGraphCount(int id, RtdbGraphFlag flag) throws InvalidParameterException {
	return getEquationGraphDatas(id, flag).size();
    }

    public List<RtdbGraphData> getEquationGraphDatas(int id, RtdbGraphFlag flag) throws InvalidParameterException {
	List<RtdbGraphData> items = new ArrayList<>();
	Set<Integer> seen = new HashSet<>(Collections.singleton(point(id).getId()));
	if (flag != RtdbGraphFlag.RTDB_GRAPH_CHILDREN) {
	    follow(id, true, seen, items);
	}
	if (flag != RtdbGraphFlag.RTDB_GRAPH_PARENTS) {
	    follow(id, false, seen, items);
	}
	return items;
    }

    private void follow(int from, boolean parents, Set<Integer> seen, List<RtdbGraphData> items)
	    throws InvalidParameterException {
	Set<Integer> next = parents ? reads(from) : new TreeSet<>();
	for (FullPoint p : points.values()) {
	    if (!parents && reads(p.getId()).contains(from)) {
		next.add(p.getId());
	    }
	}
	for (int id : next) {
	    if (seen.add(id)) {
		items.add(new RtdbGraphData(id, from));
		follow(id, parents, seen, items);
	    }
	}
    }

    /**
     * The ids of the points a calculation point's equation reads; none for another point.
     */
    private Set<Integer> reads(int id) throws InvalidParameterException {
	FullPoint p = point(id);
	Set<Integer> ids = new TreeSet<>();
	if (p.getClassof() == RTDBClass.RTDB_CALC && !p.getEquation().isEmpty()) {
	    for (String tag : expression(p).getVariableNames()) {
		ids.add(point(tag).getId());
	    }
	}
	return ids;
    }
}
