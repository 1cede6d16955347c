package com.sn.parent.goldentools.component;

import com.fenmevex.enums.DataSort;
import com.fenmevex.enums.RtdbHisMode;
import com.fenmevex.model.DoubleData;
import com.fenmevex.model.Entity;
import com.fenmevex.model.FullPoint;
import com.fenmevex.model.IntData;
import com.fenmevex.model.MinPoint;
import com.fenmevex.model.SearchCondition;
import com.fenmevex.model.SummaryEntity;
import com.fenmevex.service.impl.BaseImpl;
import com.fenmevex.service.impl.HistorianImpl;
import com.fenmevex.service.impl.ServerImpl;
import com.fenmevex.service.impl.SnapshotImpl;
import com.fenmevex.service.inter.Base;
import com.fenmevex.service.inter.Historian;
import com.fenmevex.service.inter.Snapshot;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * 
 * <p>
 * <b>Description: Golden服务提供大部分公开方法封装</b>
 * </p>
 * <p>
 * Traits: 根据文档具体内容编写
 * <br>
 * 返回字段类型或使用方式,根据文档响应的类写方法
 * <br>
 * PointProperty : 返回MinPointProperty (FullPointProperty)解析后返回
 * <br>
 * 如果想根据特定类型返回自行转化
 * </p>
 */
public class GoldenRTDBDao {

	static String ip;
	static String loginName;
	static String password;
	static int port;

	static Base base = null;
	static Historian his = null;
	static Snapshot snap = null;

	// 数据库代理基类_rtServer
	static ServerImpl server = null;

	static {
		Properties prop = new Properties();
		InputStream in = GoldenRTDBDao.class.getResourceAsStream("/goldenDb.properties");
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
			prop.load(reader);
			ip = prop.getProperty("ip").trim();
			loginName = prop.getProperty("loginName").trim();
			password = prop.getProperty("password").trim();
			port = Integer.parseInt(prop.getProperty("point").trim());
			try {
				server = new ServerImpl(ip, port, loginName, password);
				base = new BaseImpl(server);
				his = new HistorianImpl(server);
				snap = new SnapshotImpl(server);
			} catch (Exception e) {
				e.printStackTrace();
				throw new IllegalStateException(e);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据点名称查询点的static、dynamic、io以及extensions 。建议参数只输入1个。
	 * 
	 * @param tagName String[] array
	 * @return List<MinPoint>
	 */
	public static List<MinPoint> searchMinPointProperty(String[] tagName) {
		try {
			// Any failure, including an unavailable connection, is reported as null, not as an
			// empty list.
			return base.findPoints(tagName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 清除一个被删除的点，主要用于清除dynamic库
	 * 
	 * @param pointId int pid
	 */
	public static void purgePoint(int pointId) throws Exception {
		try {
			base.purgePoint(pointId);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 恢复被删除的点（主要用于恢复dynamic库）
	 * 
	 * @param tableId int tid , pointId int pid
	 */
	public static void recoverPoint(int tableId, int pointId) throws Exception {
		try {
			base.recoverPoint(tableId, pointId);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 更新点的属性。fullPoint解码请查阅接口：getPointsProperties(int[] idArr)
	 * 
	 * @param fullPoint FullPoint
	 */
	public static void updatePointProperty(FullPoint fullPoint) throws Exception {
		try {
			base.updatePointProperty(fullPoint);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 插入一个MinPoint。minPoint解码请查阅接口：getPointsProperties(int[] idArr)
	 * 
	 * @param minPoint MinPoint
	 */
	public static void insertMinPoint(MinPoint minPoint) throws Exception {
		try {
			base.insertMinPoint(minPoint);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 根据表名获取表中点的个数,必须是静态表。
	 * 
	 * @param tableName String name
	 * @return
	 */
	public static int getTableSizeByName(String tableName) {
		// Zero is returned both for an empty table and for a failed call.
		try {
			return base.getTableSizeByName(tableName);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 获取优化之后的分批点属性。 请注意：start 建议从0开始，即为：0*pageSize end为1*pageSize
	 * searchCondition 暂时不设置过滤条件 CASE null *pageSize 为起始审查点 count 审查条数 建议1000 -
	 * 3000条 支持INT AND NVARCHAR TABLE 暂时不支持DETAIL TABLE 表
	 * 
	 * @param start           起始审查点
	 * 
	 * @param searchCondition 审查过滤条件
	 * 
	 * @param count           审查数量
	 * @param sort            Asc 从入库开始遍历
	 * @return List FullPoint
	 */
	public static List<FullPoint> getPointsProperties(int start, SearchCondition searchCondition, int count,
			DataSort sort) {
		try {
			// A null result means either no page or a failure. Callers cannot tell these apart.
			Entity<Integer> entity = base.searchInBatches(start, searchCondition, count, sort);
			if (entity == null) {
				return null;
			}
			List<Integer> list = entity.getList();
			// The Integer ids are unboxed into the int[] the properties call needs. A null id
			// throws here, and the catch below then returns null.
			int[] idArr = new int[list.size()];
			for (int i = 0; i < list.size(); i++) {
				idArr[i] = list.get(i);
			}
			Entity<FullPoint> fullPoints = base.getPointsProperties(idArr);
			if (fullPoints == null) {
				return null;
			}
			return fullPoints.getList();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取优化之后的分批点属性，同上
	 * 
	 * @param start
	 * 
	 * @param searchCondition
	 * @param count
	 * @param sort
	 * @return List int
	 */
	public static List<Integer> searchInBatches(int start, SearchCondition searchCondition, int count, DataSort sort)
			throws Exception {
		// The declared throws clause is never used, because every exception is caught and reported
		// as null.
		try {
			Entity<Integer> entity = base.searchInBatches(start, searchCondition, count, sort);
			if (entity == null) {
				return null;
			}
			return entity.getList();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据id从数据库中拉取点属性，fullPoint解析如下
	 * 
	 * int formStatus = fullPoint.fullPoint.formStatus_Status; String description =
	 * fullPoint.shortDescArr[0].fieldValue on
	 * 
	 * @param idArr
	 * @return
	 */
	public static List<FullPoint> getPointsProperties(int[] idArr) {
		try {
			// A null entity fails on getList, and the catch turns that into a null return.
			Entity<FullPoint> entity = base.getPointsProperties(idArr);
			return entity.getList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 删除点（由id确定）
	 * 
	 * @param pointId int
	 */
	public static void removePointById(int pointId) throws Exception {
		try {
			base.removePointById(pointId);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 根据表id获取表中点的个数
	 * 
	 * @param tableId int tid
	 * @return int type
	 */
	public static int getTableSizeById(int tableId) {
		try {
			// As with the name lookup, 0 can mean an empty table or an error.
			return base.getTableSizeById(tableId);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 获取所有表的tid
	 * 
	 * @return int [] type
	 */
	public static int[] getTablesId() {
		try {
			return base.getTableIds();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据设置查询历史点的值，设置有：起始时间和终止时间
	 * 
	 * @param tag   String tag
	 * @param start Date startTime
	 * @param end   Date endTime
	 * @return BY LIST int type
	 */
	public static List<IntData> getIntArchivedValuesByTag(String tag, Date start, Date end) {
		try {
			// The count is read first and passed as the number of values to fetch. The result is
			// therefore bounded by what the range held when it was counted.
			int count = his.getArchivedValuesCount(tag, start, end);
			return his.getIntArchivedValues(tag, count, start, end);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据设置查询历史点的值，设置有：起始时间和终止时间
	 * 
	 * @param tag   String tag
	 * @param start Date startTime
	 * @param end   Date endTime
	 * @return LIST type
	 */
	public static List<DoubleData> getDoubleArchivedValuesByTag(String tag, Date start, Date end) {
		try {
			int count = his.getArchivedValuesCount(tag, start, end);
			return his.getDoubleArchivedValues(tag, count, start, end);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取数值历史点的匹配值，RtdbHisMode类型有:INTERPOLATED, NORMAL, QUANTUM,
	 * EXCEEDMAX, EXCEEDMIN, PERCENT_GOOD, NOT_GOOD, 其中最常用的为：INTERPOLATED(插值)
	 * date 为查询的时间点。
	 * 
	 * @param tag   String tag
	 * @param start Date time
	 * @param mode  RtdbHisMode.INTERPOLATED
	 * @return
	 */
	public static DoubleData getFloatSingleValue(String tag, Date start, RtdbHisMode mode) throws Exception {
		// Nothing is caught here. Server errors propagate to the caller.
		return his.getFloatSingleValue(tag, start, mode);
	}

	/**
	 * 存储数值历史点数据
	 * 
	 * @param doubleData DOUBLE DATA
	 * @return boolean
	 */
	public static boolean putFloatSingleValue(DoubleData doubleData) throws Exception {
		// The caller sees both the boolean result and any thrown exception.
		return his.putFloatSingleValue(doubleData);
	}

	/**
	 * 在指定的时间范围内，获取数值类型点的min、avg、max、range、stdDev和总数。
	 * 
	 * @param tag   String tag
	 * @param start Date startTime
	 * @param end   Date endTime
	 * @return
	 */
	public static SummaryEntity getNumberSummaryByTag(String tag, Date start, Date end) {
		try {
			return his.getNumberSummary(tag, start, end);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据tags获取快照数据 getDouble(Int)Snapshots一样
	 * 
	 * @param tags String[] tags
	 * @return
	 */
	public static List<IntData> getIntSnapshotsByTags(String[] tags) {
		try {
			// The tag and id snapshot readers share one rule: null comes back both when the server
			// returns nothing and when the call throws.
			Entity<IntData> list = snap.getIntSnapshots(tags);
			if (list == null) {
				return null;
			}
			return list.getList();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据tags获取快照数据
	 * 
	 * @param tags String[] tags
	 * @return
	 */
	public static List<DoubleData> getDoubleSnapshotsByTags(String[] tags) {
		try {
			Entity<DoubleData> list = snap.getDoubleSnapshots(tags);
			if (list == null) {
				return null;
			}
			return list.getList();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据Id设置查询历史点的值，设置有：起始时间和终止时间
	 * 
	 * @param id    int id
	 * @param start Date startTime
	 * @param end   Date endTime
	 * @return
	 */
	public static List<DoubleData> getDoubleArchivedValuesById(int id, Date start, Date end) throws Exception {
		// Unlike the tag-based variant, errors propagate here instead of becoming null.
		int count = his.getArchivedValuesCount(id, start, end);
		return his.getDoubleArchivedValues(id, count, start, end);
	}

	/**
	 * 刷新档案值,点个数!= 0 刷新成功
	 * 
	 * @param id int id
	 * @return
	 */
	public static int flushArchivedValues(int id) throws Exception {
		// The returned count is the success signal: zero means nothing was flushed.
		return his.flushArchivedValues(id);
	}

	/**
	 * 根据ID批量获取快照
	 * 
	 * @param ids int [] ids
	 * @return
	 */
	public static List<IntData> getBatchIntSnapshotByIds(int[] ids) {
		// The list starts as null so that a caught failure also returns null.
		List<IntData> list = null;
		try {
			Entity<IntData> result = snap.getIntSnapshots(ids);
			if (null == result) {
				return null;
			}
			list = result.getList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取双浮点型的快照
	 * 
	 * @param ids int [] ids
	 * @return
	 */
	public static List<DoubleData> getBatchDoubleSnapshotByIds(int[] ids) {
		// The list stays null on failure, the same as the int variant.
		List<DoubleData> list = null;
		try {
			Entity<DoubleData> result = snap.getDoubleSnapshots(ids);
			if (null == result) {
				return null;
			}
			list = result.getList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
