/*
 * Computes one value for one condition as a timer task and records the outcome for a polling
 * thread. run gets a data handler from DataDisposalFactory and stores its value in a new
 * ResultDetail. On any Exception it marks that detail as an error with a memo. It then sets the
 * finished flag that isRunFinish reports.
 */
package com.milafen.crms.publicdata.calc.query.concurrent;

import com.milafen.crms.publicdata.calc.DataDisposalFactory;
import com.milafen.crms.publicdata.calc.IDataDisposalable;
import com.milafen.crms.publicdata.condition.ICondition;
import com.milafen.crms.publicdata.dbutils.DBConnections;
import com.milafen.crms.publicdata.exception.FetchConditionMistakenException;
import com.milafen.crms.publicdata.exception.ReportUnCreateException;
import com.milafen.crms.publicdata.exception.UnFollowStrictFetchEndStatusDataException;
import com.milafen.crms.publicdata.result.ResultDetail;

import java.util.TimerTask;

import org.apache.log4j.Logger;

public class ConditionCalcUnit extends TimerTask implements IconcurrentTask{
	private final static Logger log =Logger.getLogger(ConditionCalcUnit.class);
	private ICondition condition;
	/**
	 * Replaced with a new ResultDetail at the start of each run; null until the first run begins.
	 */
	private ResultDetail valueDetail;
	/**
	 * Set only at the end of run and never cleared.
	 */
	private volatile boolean calcFinished;
	private DBConnections db;
	public ConditionCalcUnit(ICondition c,DBConnections db) {
		super();
		this.condition = c;
		this.db = db;
	}
	public ICondition getCondition() {
		return condition;
	}
	public ResultDetail getValueDetail(){
		return valueDetail;
	}
	public void run() {
		valueDetail = new ResultDetail();
		// This call is outside the try, so an exception here leaves the finished flag unset.
		IDataDisposalable id = DataDisposalFactory.getInstance(condition,db);
		boolean isErrorOcurr = false;
		String memo = null;
		try {
			double v = id.getValue(condition);
			
			valueDetail.setValue(v);
			
			
		} catch (ReportUnCreateException e) {
			// Only this case sets the value to NaN; the other failures leave whatever value
			// ResultDetail starts with.
			isErrorOcurr = true;
			memo = new StringBuffer("\ufffd\ufffd\ufffd\ufffd\u03b4\ufffd\ufffd\ufffd\ufffd,\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd.\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").append(condition).append("  \ufffd\ufffd\u03f8\ufffd\ufffd\ufffd\ufffd").append(e.getMessage()).toString();
			valueDetail.setValue(Double.NaN);
			log.warn(memo, e);
		}catch (FetchConditionMistakenException e) {
			isErrorOcurr = true;
			memo = new StringBuffer("\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0434\ufffd\ufffd\ufffd,\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").append(condition).append("  \ufffd\ufffd\u03f8\ufffd\ufffd\ufffd\ufffd").append(e.getMessage()).toString();
			log.warn(memo, e);
		} catch (UnFollowStrictFetchEndStatusDataException e) {
			isErrorOcurr = true;
			memo = new StringBuffer("\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0434\ufffd\ufffd\ufffd,\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").append(condition).append("  \ufffd\ufffd\u03f8\ufffd\ufffd\ufffd\ufffd").append(e.getMessage()).toString();
			log.warn(memo, e);
		} catch (Exception e) {
			// Catches every other Exception, so a failing condition does not stop the timer
			// thread; an Error is not caught here but still passes through the finally block.
			isErrorOcurr = true;
			memo = new StringBuffer("\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\u04bb\ufffd\ufffd\ufffd\u01fb\ufffd\ufffd\ufffd\u03e2\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd. \u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").append(condition).append("  \ufffd\ufffd\u03f8\ufffd\ufffd\ufffd\ufffd").append(e.getMessage()).toString();
			log.warn(memo, e);
		}
		finally{
			// The memo is logged a second time here, without the stack trace, before being stored.
			if(isErrorOcurr){
				log.warn(memo);
				valueDetail.setErrorOccur();
				valueDetail.setValueMemo(memo);;
			}
			// The flag is volatile, so a polling thread that sees it set also sees the detail.
			calcFinished = true;
		}
	}
	/**
	 * 判断本次计算是否已结束.
	 */
	public boolean isRunFinish() {
		if(calcFinished){
			return true;
		}else{
			return false;
		}
		
	}
}
