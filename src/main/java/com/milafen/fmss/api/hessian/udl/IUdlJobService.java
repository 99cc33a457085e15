/*
 * Remote job contract used by the command-line runners: callJob or callJob2 starts a job for a
 * date, checkFinish is then polled until its result stops reporting running, and the two frequency
 * methods map a call date to the job's report data date.
 */
package com.milafen.fmss.api.hessian.udl;

import com.milafen.fmss.api.hessian.RemoteCallResult;

public interface IUdlJobService {   


    /**
     * 初始化作业，返回initialize成功。
     */
    public RemoteCallResult callJob(String jobId, String dataDate) ;

    /**
     * 初始化作业，返回initialize成功。
     */
    public RemoteCallResult callJob2(String jobId, String dataDate) ;

    /**
     * 完成作业结果，返回作业完成情况。
     */
    public RemoteCallResult checkFinish(String jobId, String dataDate ) ;
    

    /**
     * 根据作业id和日期判断该日期是有符合作业频度的报告日期
     * @param jobId
     * @param dateTime
     * @return
     */
    public boolean isMatchFreqReportDate(String jobId, String dateTime);

    /**
     * 获取作业符合频度的报告和使用sta正确对应的时间
     * @param jobId
     * @param dateTime
     * @return
     */
    public String getJobFreqDataDate(String jobId, String dateTime);
}
