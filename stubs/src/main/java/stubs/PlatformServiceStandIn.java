package stubs;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.milafen.fmss.api.hessian.RemoteCallResult;
import com.milafen.fmss.api.hessian.credit.ICreditBatchService;
import com.milafen.fmss.api.hessian.crms.ICrmsTaskService;
import com.milafen.fmss.api.hessian.mdr.IMdrTaskService;
import com.milafen.fmss.api.hessian.udl.IUdlJobService;

/**
 * Stand-in for the platform server's report task, ETL job, MDR and credit batch services (the real
 * server runs them on other machines and is not rebuilt). Each call is recorded in CALLS as
 * "name(arg,...)". A call ends with the first argument that names a final status (fail, warning,
 * candidateFail), else success; a started job is reported running for JOB_MILLIS first. Jobs are
 * monthly: a report date is a month end.
 */
public class PlatformServiceStandIn implements ICrmsTaskService, IUdlJobService, IMdrTaskService, ICreditBatchService {

	public static final List CALLS = Collections.synchronizedList(new ArrayList());

	private static final long JOB_MILLIS = 1500;

	private static final Map jobStarts = Collections.synchronizedMap(new HashMap());

	private static final List FINAL_STATUSES = Arrays.asList(new String[] { RemoteCallResult.RESULT_STATUS_FAIL,
			RemoteCallResult.RESULT_STATUS_WARNING, RemoteCallResult.RESULT_STATUS_CANDIDATE_FAIL });

	private static String record(String name, String[] args) {
		StringBuffer sb = new StringBuffer(name).append('(');
		for (int i = 0; i < args.length; i++) {
			sb.append(i > 0 ? "," : "").append(args[i]);
		}
		String call = sb.append(')').toString();
		CALLS.add(call);
		return call;
	}

	private static RemoteCallResult result(String status, String desc) {
		RemoteCallResult r = new RemoteCallResult(status);
		r.setStautsDesc(desc + " " + status);
		return r;
	}

	private static RemoteCallResult answer(String name, String[] args) {
		String call = record(name, args);
		for (int i = 0; i < args.length; i++) {
			if (FINAL_STATUSES.contains(args[i])) {
				return result(args[i], call);
			}
		}
		return result(RemoteCallResult.RESULT_STATUS_SUCCESS, call);
	}

	private static RemoteCallResult startJob(String name, String jobId, String dataDate) {
		jobStarts.put(jobId, new Long(System.currentTimeMillis()));
		return result(RemoteCallResult.RESULT_STATUS_RUNNING, record(name, new String[] { jobId, dataDate }));
	}

	public RemoteCallResult checkFinish(String jobId, String dataDate) {
		Long start = (Long) jobStarts.get(jobId);
		if (start == null) {
			return result(RemoteCallResult.RESULT_STATUS_FAIL, record("checkFinish", new String[] { jobId, dataDate }) + " never started");
		}
		if (System.currentTimeMillis() - start.longValue() < JOB_MILLIS) {
			return result(RemoteCallResult.RESULT_STATUS_RUNNING, record("checkFinish", new String[] { jobId, dataDate }));
		}
		return answer("checkFinish", new String[] { jobId, dataDate });
	}

	public boolean isMatchFreqReportDate(String jobId, String dateTime) {
		record("isMatchFreqReportDate", new String[] { jobId, dateTime });
		return LocalDate.parse(dateTime).plusDays(1).getDayOfMonth() == 1;
	}

	/** The month end on or before the given date. */
	public String getJobFreqDataDate(String jobId, String dateTime) {
		record("getJobFreqDataDate", new String[] { jobId, dateTime });
		return LocalDate.parse(dateTime).plusDays(1).withDayOfMonth(1).minusDays(1).toString();
	}

	public RemoteCallResult callJob(String jobId, String dataDate) { return startJob("callJob", jobId, dataDate); }
	public RemoteCallResult callJob2(String jobId, String dataDate) { return startJob("callJob2", jobId, dataDate); }
	public RemoteCallResult callTask(String taskid, String notAutoParam) { return answer("callTask", new String[] { taskid, notAutoParam }); }
	public RemoteCallResult callTasks(String taskFreq, String dataDate) { return answer("callTasks", new String[] { taskFreq, dataDate }); }
	public RemoteCallResult callTask2(String taskid, String notAutoParam) { return answer("callTask2", new String[] { taskid, notAutoParam }); }
	public RemoteCallResult callTasks2(String taskFreq, String notAutoParam) { return answer("callTasks2", new String[] { taskFreq, notAutoParam }); }
	public RemoteCallResult callAll() { return answer("callAll", new String[0]); }
	public RemoteCallResult uobOutput(String dataDate) { return answer("uobOutput", new String[] { dataDate }); }
	public RemoteCallResult callCredit4d(String dataDate, String userID) { return answer("callCredit4d", new String[] { dataDate, userID }); }
	public RemoteCallResult callCredit4t(String dataDate, String userID) { return answer("callCredit4t", new String[] { dataDate, userID }); }
	public RemoteCallResult callCredit4h(String dataDate, String userID) { return answer("callCredit4h", new String[] { dataDate, userID }); }
}
