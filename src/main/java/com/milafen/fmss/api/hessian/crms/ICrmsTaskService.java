package com.milafen.fmss.api.hessian.crms;

import com.milafen.fmss.api.hessian.RemoteCallResult;

/**
 * Remote crms task interface obtained as the crmsTaskService bean; the single-task forms take a
 * task id, the batch forms take a system frequency code already translated by
 * FmssApiPropConfig.getSysFreqCode.
 */
public interface ICrmsTaskService {

    /**
     * 调用单个crms任务
     * 
     * @param taskid
     *            任务号
     * @param notAutoParam
     *            非自动业务参数
     * @return com.milafen.fmss.api.hessian.RemoteCallResult 调用结果
     */
    public abstract RemoteCallResult callTask(String taskid, String notAutoParam);

    /**
     * 通过taskFreq批量调用crms任务
     * 
     * @param taskFreq
     *            调用频率
     * @param dataDate
     *            数据日期
     * @return com.milafen.fmss.api.hessian.RemoteCallResult 调用结果
     */
    public abstract RemoteCallResult callTasks(String taskFreq, String dataDate);

    /**
     * @param taskid
     *            任务号
     * @param notAutoParam
     *            非自动业务参数
     * @return com.milafen.fmss.api.hessian.RemoteCallResult 调用结果
     */
    public abstract RemoteCallResult callTask2(String taskid, String notAutoParam);

    /**
     * @param taskFreq
     *            调用频率
     * @param notAutoParam
     *            非自动业务参数
     * @return com.milafen.fmss.api.hessian.RemoteCallResult 调用结果
     */
    public abstract RemoteCallResult callTasks2(String taskFreq,
            String notAutoParam);

}
