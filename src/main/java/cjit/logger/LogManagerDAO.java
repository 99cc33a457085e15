/*
 * Declares the data-access contract for log records, with shared constants for a 10000-row result
 * limit and its two result codes and keys.
 */
package cjit.logger;

import java.util.Map;

 public interface LogManagerDAO
 {  
     /**
      * 查询结果超过10000条
      */
	 public static final int RESULT_EXCEED_NUM = 10000;
	 public static final int RESULT_EXCEED_CODE=1;   //超过个数
	 public static final int RESULT_NORMAL_CODE=0;  //未超过个数
	 public static final String RESULT_KEY = "RESULT_KEY";
	 public static final String RESULT_VALUE = "RESULT_VALUE";
    /**        
     * <p>insert log record</p>
     * @param model log record
     */
    public long insert(LogDO model);

    public int deleteByPrimary(long id);

    /**
     * Bulk delete takes string ids, unlike the long id used by the single-row variants.
     */
    public int deleteByPrimarys(String[] ids);

    public LogDO getLogByPrimary(long id);

    public PageBox selectByFormWithPaging(LogDO model, int pageNo, int pageSize);
 
    public Map selectAllByParams(LogDO model);


 }
