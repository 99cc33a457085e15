/*
 * Evaluates formula strings with one static BeanShell interpreter. The first
 * getDataDisposalInstance call binds the ReportDataDisposal singleton to the script variable dd,
 * then evaluates the /defineFormula script from formula_config.xml. After that, formulas passed to
 * calc can call dd's methods and the functions the script defines, so calc needs this setup to
 * have run first.
 */
package com.milafen.crms.publicdata.calc;

import bsh.EvalError;
import bsh.Interpreter;

import cjit.crms.util.xml.Config;
import cjit.crms.util.xml.ConfigManager;

import com.milafen.crms.publicdata.cache.DataCacheMananger;
import com.milafen.crms.publicdata.dbutils.DBConnections;

import javax.sql.DataSource;

/*************************************************************************
 *
 * 公式计算分发
 */
public class ReportDataFormulaCalcDisposal {

	private static String relpath = "/com/milafen/crms/publicdata/calc/formula_config.xml";

	private static Config xmlsql = null;

	private static DataSource metads;

	private static DataSource workds;

	private static DataSource reportds;

	private static DBConnections db;

	private static ReportDataFormulaCalcDisposal dd = null;

	private static Interpreter interpreter = null;
	static {
		interpreter = new Interpreter();
	}

	private ReportDataFormulaCalcDisposal() {
	}

	// 公式运算入口
	public synchronized static ReportDataFormulaCalcDisposal getDataDisposalInstance(
			DataSource metads, DataSource workds, DataSource reportds)
			throws EvalError {
		// If the config script fails to evaluate, EvalError escapes before dd is assigned, so the
		// next call runs the setup again.
		if (dd == null) {
			ReportDataFormulaCalcDisposal.metads = metads;
			ReportDataFormulaCalcDisposal.workds = workds;
			ReportDataFormulaCalcDisposal.reportds = reportds;
			db = DBConnections.getInstance(metads, workds, reportds);

			interpreter.set("dd", ReportDataDisposal.getDataDisposalInstance(
					metads, workds, reportds));

			xmlsql = ConfigManager.getConfig(relpath);
			// 加载配置中的公式定义脚本
			String xpathValue = xmlsql.getXpathValue("/defineFormula");
			interpreter.eval(xpathValue);
			dd = new ReportDataFormulaCalcDisposal();

		}
		return dd;
	}

	public double calc(String calcStr) throws EvalError {

		// A Number result is converted to double, and any other non-null type prints an error and
		// gives 0.0. An EvalError from the script reaches the caller.
		Object result = interpreter.eval(calcStr);
		double v = 0.0D;
		try {
			v = ((Number) result).doubleValue();
		} catch (ClassCastException e) {
			System.err.println(new StringBuffer().append(e).append(
					"unfitable return object").toString());
		}
		return v;
	}

	public void cleanCache() {
		DataCacheMananger.getInstance();
		DataCacheMananger.clear();
	}

}
