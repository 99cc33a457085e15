/*
 * Turns conditions into numeric values: DataDisposalFactory picks a handler for each condition,
 * and the handler's getValue does the fetch. A single condition returns a plain double, which is
 * 0.0 when a handled failure occurs. A list returns a BatchResult of ResultDetail entries, worked
 * out in order for ten or fewer conditions and by a concurrent command for more. The data sources
 * and DBConnections are static, and the first getDataDisposalInstance call sets them, so it must
 * come before any getValue.
 */
package com.milafen.crms.publicdata.calc;

import cjit.crms.util.monitor.Monitor;

import com.milafen.crms.publicdata.cache.DataCacheMananger;
import com.milafen.crms.publicdata.calc.query.concurrent.BatchFmlCalcContainerCommand4U;
import com.milafen.crms.publicdata.calc.query.concurrent.ConditionCalcUnit;
import com.milafen.crms.publicdata.condition.DVCondition;
import com.milafen.crms.publicdata.condition.ICondition;
import com.milafen.crms.publicdata.condition.IVIndexCondition;
import com.milafen.crms.publicdata.condition.RHIndexCondition;
import com.milafen.crms.publicdata.condition.RHIndexConditionX;
import com.milafen.crms.publicdata.dbutils.DBConnections;
import com.milafen.crms.publicdata.exception.FetchConditionMistakenException;
import com.milafen.crms.publicdata.exception.ReportUnCreateException;
import com.milafen.crms.publicdata.exception.UnFollowStrictFetchEndStatusDataException;
import com.milafen.crms.publicdata.result.BatchResult;
import com.milafen.crms.publicdata.result.ResultDetail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

/*************************************************************************
 *
 * 数据处理分发: 单点及批量取值计算
 */
public class ReportDataDisposal {
	private static final Logger log = Logger
			.getLogger(ReportDataDisposal.class);

	/**
	 * Set only on the first initialisation; later calls with other sources leave these unchanged.
	 */
	private static DataSource metads;

	private static DataSource workds;

	private static DataSource reportds;

	private static DBConnections db;

	private static ReportDataDisposal dd = null;

	/**
	 * Default worker count for batches: twice the processor count, so 8 on a four-core machine.
	 */
	private static int defaultConcurrentThread = Runtime.getRuntime()
			.availableProcessors() * 2;

	private ReportDataDisposal() {
	}

	public synchronized static ReportDataDisposal getDataDisposalInstance(
			DataSource metads, DataSource workds, DataSource reportds) {
		return initDS(metads, workds, reportds);
	}

	/**
	 * Both public factories are synchronized and call this method, so the null check and the
	 * assignments run under the class lock. A null workds is passed on to DBConnections as given.
	 */
	private static ReportDataDisposal initDS(DataSource metads,
			DataSource workds, DataSource reportds) {
		if (dd == null) {
			ReportDataDisposal.metads = metads;
			ReportDataDisposal.workds = workds;
			ReportDataDisposal.reportds = reportds;
			db = DBConnections.getInstance(metads, workds, reportds);
			dd = new ReportDataDisposal();
		}
		return dd;
	}

	// 不使用工作库的实例
	public synchronized static ReportDataDisposal getDataDisposalInstance(
			DataSource metads, DataSource reportds) {
		return initDS(metads, null, reportds);
	}

	/**
	 * Empties the shared DataCacheMananger through its static clear, so the query classes fetch
	 * their cached term results again on next use.
	 */
	public void cleanCache() {
		DataCacheMananger.getInstance();
		DataCacheMananger.clear();
	}

	public void setCacheSize(int size) {
		DataCacheMananger.getInstance().setCacheSize(size);
	}

	/**
	 * An exception from the handler is logged and the method returns 0.0, so a failure looks like
	 * a real zero. The list overload gives an error flag per condition.
	 */
	public double getValue(ICondition c) {
		// The factory call sits outside the try, so an exception from it reaches the caller.
		IDataDisposalable id = DataDisposalFactory.getInstance(c, db);
		boolean isErrorOcurr = true;
		String memo = null;
		double v = 0.0D;
		try {
			v = id.getValue(c);
			isErrorOcurr = false;
		} catch (ReportUnCreateException e) {
			// Each catch builds a memo from a fixed prefix, the condition and the exception
			// message.
			memo = new StringBuffer().append("\ufffd\ufffd\ufffd\ufffd\u03b4\ufffd\ufffd\ufffd\ufffd,\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd.\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").append(c)
					.append("  \ufffd\ufffd\u03f8\ufffd\ufffd\ufffd\ufffd").append(e.getMessage()).toString();
			log.warn(memo, e);
		} catch (FetchConditionMistakenException e) {
			memo = new StringBuffer().append("\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0434\ufffd\ufffd\ufffd,\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").append(c)
					.append("  \ufffd\ufffd\u03f8\ufffd\ufffd\ufffd\ufffd").append(e.getMessage()).toString();
			log.warn(memo, e);
		} catch (UnFollowStrictFetchEndStatusDataException e) {
			memo = new StringBuffer().append("\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0434\ufffd\ufffd\ufffd,\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").append(c)
					.append("  \ufffd\ufffd\u03f8\ufffd\ufffd\ufffd\ufffd").append(e.getMessage()).toString();
			log.warn(memo, e);
		} catch (Exception e) {
			memo = new StringBuffer().append("\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\u04bb\ufffd\ufffd\ufffd\u01fb\ufffd\ufffd\ufffd\u03e2\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd. \u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").append(c)
					.append("  \ufffd\ufffd\u03f8\ufffd\ufffd\ufffd\ufffd").append(e.getMessage()).toString();
			log.warn(memo, e);
		}
		if (isErrorOcurr) {
			log.warn(memo);
		}
		return v;
	}

	public BatchResult getValue(List conditionL) {
		return getValue(conditionL, defaultConcurrentThread);
	}

	/**
	 * Ten or fewer conditions run one after another on the caller's thread. More are wrapped in
	 * ConditionCalcUnit objects and run by BatchFmlCalcContainerCommand4U with concurrentThread
	 * workers.
	 */
	public BatchResult getValue(List conditionL, int concurrentThread) {
		long begin = 0L;
		if (log.isDebugEnabled()) {
			// Timing is taken only when debug logging is on.
			begin = Monitor.monitor();
		}

		// 条件数较少时按顺序计算,否则并发计算
		if (conditionL.size() <= 10) {
			BatchResult br = runByQueueOrder(conditionL);
			if (log.isDebugEnabled()) {
				Monitor.endMonitor("batchConditionCalc", begin);
			}
			return br;
		}
		List ccL = new ArrayList();
		for (Iterator iterator = conditionL.iterator(); iterator.hasNext();) {
			ICondition c = (ICondition) iterator.next();
			ccL.add(new ConditionCalcUnit(c, db));
		}

		log.info(new StringBuffer().append("will calc condition  Num: ")
				.append(conditionL.size()).toString());
		BatchFmlCalcContainerCommand4U cmd = new BatchFmlCalcContainerCommand4U(
				ccL, concurrentThread);
		// The units are read right after execute, in the order of the input list.
		cmd.execute();
		BatchResult r = new BatchResult();
		for (Iterator iterator = ccL.iterator(); iterator.hasNext();) {
			ConditionCalcUnit cc = (ConditionCalcUnit) iterator.next();
			r.put(cc.getCondition(), cc.getValueDetail());
		}

		if (log.isDebugEnabled()) {
			Monitor.endMonitor("batchConditionCalc", begin);
		}
		return r;
	}

	/**
	 * Works out each condition in list order. A failure is caught for that condition alone, so the
	 * later conditions still run.
	 */
	private BatchResult runByQueueOrder(List taskL) {
		BatchResult r = new BatchResult();
		for (Iterator iterator = taskL.iterator(); iterator.hasNext();) {
			ICondition c = (ICondition) iterator.next();
			IDataDisposalable id = DataDisposalFactory.getInstance(c, db);

			ResultDetail valueDetail = new ResultDetail();
			boolean isErrorOcurr = false;
			String memo = null;
			try {
				double v = id.getValue(c);
				valueDetail.setValue(v);
			} catch (ReportUnCreateException e) {
				isErrorOcurr = true;
				memo = new StringBuffer().append("\ufffd\ufffd\ufffd\ufffd\u03b4\ufffd\ufffd\ufffd\ufffd,\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd.\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").append(c)
						.append("  \ufffd\ufffd\u03f8\ufffd\ufffd\ufffd\ufffd").append(e.getMessage()).toString();
				// Only this case sets the value to NaN; for the other exceptions the value stays
				// as the new ResultDetail held it.
				valueDetail.setValue(Double.NaN);
			} catch (FetchConditionMistakenException e) {
				isErrorOcurr = true;
				memo = new StringBuffer().append("\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0434\ufffd\ufffd\ufffd,\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").append(c)
						.append("  \ufffd\ufffd\u03f8\ufffd\ufffd\ufffd\ufffd").append(e.getMessage()).toString();
			} catch (UnFollowStrictFetchEndStatusDataException e) {
				isErrorOcurr = true;
				memo = new StringBuffer().append("\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0434\ufffd\ufffd\ufffd,\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").append(c)
						.append("  \ufffd\ufffd\u03f8\ufffd\ufffd\ufffd\ufffd").append(e.getMessage()).toString();
			} catch (Exception e) {
				isErrorOcurr = true;
				memo = new StringBuffer().append("\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\u04bb\ufffd\ufffd\ufffd\u01fb\ufffd\ufffd\ufffd\u03e2\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd. \u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").append(c)
						.append("  \ufffd\ufffd\u03f8\ufffd\ufffd\ufffd\ufffd").append(e.getMessage()).toString();
			} finally {
				// For every caught failure, the memo is logged, the detail is flagged and the memo
				// is attached to it.
				if (isErrorOcurr) {
					log.warn(memo);
					valueDetail.setErrorOccur();
					valueDetail.setValueMemo(memo);
				}
			}
			r.put(c, valueDetail);
		}

		return r;
	}

	// 获取公共信息指标维类取值
	public double zb(String index, String indexAtri, String date, String bank,
			String periodFreq) {
		// These wrappers each build one condition type and return 0.0 on any handled failure, as
		// getValue(ICondition) does.
		return getValue(new RHIndexCondition(index, indexAtri, date, bank,
				periodFreq));
	}

	// 获取公共信息指标维类取值
	public double zb(String index, String indexAtri, String date, String bank,
			String periodFreq, String rhCurr) {
		return getValue(new RHIndexConditionX(index, indexAtri, date, bank,
				periodFreq, rhCurr));
	}

	// 获取指标取值
	public double iv(String index, String date, String bank, String curr) {
		return getValue(new IVIndexCondition(index, date, bank, curr));
	}

	// 获取明细数据取值
	public double dv(String reportId, String dim, String anaCol, String date,
			String bank, String curr) {
		return getValue(new DVCondition(reportId, dim, anaCol, date, bank, curr));
	}

}
