/*
 * Holds shared string constants and static lookups that translate between entry names, message
 * table names, record ID column names, status codes and operation types for this package. Entry
 * names map through getTableNmByEntry to a MSG_TYPE_TABLE constant. Entry names and their resubmit
 * and audit variants map through getKeyNumByEntry to an ID column name. Check and convert statuses
 * reuse the same code strings, so a code must be decoded with the lookup for its own family. Each
 * lookup is a stateless if-else chain where the first match wins: six return their initial value
 * for null input, while getTableNmByEntry and getKeyNumByEntry return null.
 */
package cjit.fmss.util.csv;

/**
 * 常量类
 */
public class Constants {

	/**
	 * File name string for the system configuration; no method in this class reads it.
	 */
	public static final  String SYSTEM_CONFIG_FILENAME = "system_config.xml";
	
	public static  final String GRANKEY = "granKey";
	
	public static  final String USER_KEY = "userInfo";
	
	/**
	 * The four MSG_TYPE_TABLE constants are the values getTableNmByEntry produces, and getMsgNm
	 * and getMsgCode test their input against them in this order.
	 */
	public static final String MSG_TYPE_TABLE_LOAN_AMOUNT = "TA13_LOAN_AMOUNT";
	
	public static final String MSG_TYPE_TABLE_LOAN_BALANCE = "TA13_LOAN_BALANCE";
	
	public static final String MSG_TYPE_TABLE_DEP_COLL_BALANCE = "TA13_DEP_COLL_BALANCE";
	
	public static final String MSG_TYPE_TABLE_DEP_BALANCE = "";
	//贷款投放数、新发放数据录入
	public static final String TYPE_ENTRY_LOAN_AMOUNT = "loanAmountAction";
	
	/**
	 * Second entry name for loan amounts: getTableNmByEntry maps both it and
	 * TYPE_ENTRY_LOAN_AMOUNT to MSG_TYPE_TABLE_LOAN_AMOUNT, but getKeyNumByEntry recognizes only
	 * TYPE_ENTRY_LOAN_AMOUNT.
	 */
	public static final String TYPE_ENTRY_LOAN_AMOUNT_ = "loanAmount";
	
	/**
	 * Only getKeyNumByEntry matches the RESUBMIT and AUDIT entry names of each group, and it maps
	 * them to the same ID column as their base entry.
	 */
	public static final String TYPE_ENTRY_LOAN_AMOUNT_RESUBMIT = "loanAmountDataReSubmit";
	
	public static final String TYPE_ENTRY_LOAN_AMOUNT_AUDIT = "loanAmountDataAudit";
	
	//贷款余额数据录入
	public static final String TYPE_ENTRY_LOAN_BALANCE = "loanBalance";
	
	public static final String TYPE_ENTRY_LOAN_BALANCE_RESUBMIT = "loanBalanceDataReSubmit";
	
	public static final String TYPE_ENTRY_LOAN_BALANCE_AUDIT = "loanBalanceDataAudit";
	
	//存量存门槛数据录入
	public static final String TYPE_ENTRY_DEP_COLL_BALANCE = "currentDepBalance";
	
	public static final String TYPE_ENTRY_DEPCOLL_BALANCE_RESUBMIT = "currentDepBalanceDataReSubmit";
	
	public static final String TYPE_ENTRY_DEPCOLL_BALANCE_AUDIT = "currentDepBalanceDataAudit";
	
	//存款余额数据录入
	public static final String TYPE_ENTRY_DEP_BALANCE = "depBalance";
	
	public static final String TYPE_ENTRY_DEP_BALANCE_RESUBMIT = "depBalanceDataReSubmit";
	
	public static final String TYPE_ENTRY_DEP_BALANCE_AUDIT = "depBalanceDataAudit";
	
	
	/**
	 * Names of the two status families. Their codes overlap: "1" means unchecked or unsubmitted,
	 * "3" means check passed or not audited, and "4" means check failed or convert failed. A code
	 * therefore has to be read with getValidateNmByCode or getConvertNmByCode, according to its
	 * family.
	 */
	public static final String STATUS_TYPE_CHECK = "check";
	public static final String STATUS_TYPE_CONVERT = "convert";
	
	/**校验匹配状态（未校验）**/
	public static final String STATUS_TYPE_CHECK_UNCHECKED = "1";
	
	/**校验匹配状态（校验通过）**/
	public static final String STATUS_TYPE_CHECK_SUCCESS = "3";
	
	/**校验匹配状态（校验失败）**/
	public static final String STATUS_TYPE_CHECK_FAILURE = "4";
	
	/**转换状态(转换失败)**/
	public static final String STATUS_TYPE_CONVERT_FAILURE = "4";
	
	
	/**转换状态(未审核)**/
	public static final String STATUS_TYPE_CONVERT_UNAUDIT = "3";
	
	/**转换状态(未提交)**/
	public static final String STATUS_TYPE_CONVERT_UNSUBMIT = "1";
	
	/**转换状态(压缩)**/
	public static final String STATUS_TYPE_CONVERT_ZIP = "9";
	
	/**转换状态(正在压缩)**/
	public static final String STATUS_TYPE_CONVERT_ZIPING = "8";
	
	/**打回状态(人行退回)**/
	public static final String STATUS_TYPE_CONVERT_BACKED = "5";
	
	                      
	/**转换状态(正在转换 )**/
	public static final String TYPE_CONVERT_STATUS11 = "11";
	
	/**转换状态(已转换)**/
	public static final String TYPE_CONVERT_STATUS2 = "2";
	
	/**转换状态(导出失败)**/
	public static final String TYPE_CONVERT_STATUS12 = "12";
	
	
	/**标志位(0)**/
	public static final String STATUS_FLAG_FAILURE = "0";
	
	/**标志位(1)**/
	public static final String STATUS_FLAG_SUCCESS = "1";
	
	/**系统参数表**/
	public static final String SYS_CONFIG_ID = "1000";
	
	public static final String FSD1_SYS_CONFIG_ID = "00100";
	
	
	public static final String FSD1_BUSSTYPE_RES_ID = "1001";
	

	/**
	 * Maps a message table name to a display name by comparing it with the MSG_TYPE_TABLE
	 * constants in order. The first equal constant decides, and null or unmatched input returns
	 * the initial value.
	 */
	public static String getMsgNm(String msgTable){
		
		String msgNm = "";
		if(msgTable == null){
			return msgNm;
		}
		if(msgTable.equals(MSG_TYPE_TABLE_LOAN_AMOUNT)){
			msgNm = "";
		}else if(msgTable.equals(MSG_TYPE_TABLE_LOAN_BALANCE)){
			msgNm = "";
		}else if(msgTable.equals(MSG_TYPE_TABLE_DEP_COLL_BALANCE)){
			msgNm = "";
		}else if(msgTable.equals(MSG_TYPE_TABLE_DEP_BALANCE)){
			msgNm = "";
		}
		
		return msgNm;
	}
	
	/**
	 * Decodes a check status code ("1", "3" or "4") to its label using case-sensitive equals. Any
	 * other code, including convert-only codes such as "9", falls through to the initial value.
	 */
	public static String getValidateNmByCode(String vCode){
		
		String vName="";
		if(vCode == null){
			return vName;
		}
		if(vCode.equals(STATUS_TYPE_CHECK_UNCHECKED)){
			vName = "";
		}else if(vCode.equals(STATUS_TYPE_CHECK_SUCCESS)){
			vName = "";
		}else if(vCode.equals(STATUS_TYPE_CHECK_FAILURE)){
			vName = "";
		}
		
		return vName;
	}

	/**
	 * Decodes a convert status code to its label, testing codes 1, 2, 5, 4, 11, 12, 9 and 8 in
	 * that order. Any other code, and a null code, yields the initial value.
	 */
	public static String getConvertNmByCode(String cCode){
		
		String cName = "";
		if(cCode == null){
			return cName;
		}
		if(cCode.equals(STATUS_TYPE_CONVERT_UNSUBMIT)){
			cName = "";
		}else if(cCode.equals(TYPE_CONVERT_STATUS2)){
			cName = "\ufffd\ufffd\ufffd\ufffd\ufffd";
		}else if(cCode.equals(STATUS_TYPE_CONVERT_BACKED)){
			cName = "";
		}else if(cCode.equals(STATUS_TYPE_CONVERT_FAILURE)){
			cName = "";
		}else if(cCode.equals(TYPE_CONVERT_STATUS11)){
			cName = "\ufffd\ufffd\ufffd";
		}else if(cCode.equals(TYPE_CONVERT_STATUS12)){
			cName = "";
		}else if(cCode.equals(STATUS_TYPE_CONVERT_ZIP)){
			cName = "";
		}else if(cCode.equals(STATUS_TYPE_CONVERT_ZIPING)){
			cName = "\ufffd\ufffd\ufffd\ufffd\ufffd";
		}
		return cName;
	}
	
	/**
	 * Resolves a base entry name to its message table constant. For example, "loanBalance" gives
	 * "TA13_LOAN_BALANCE", while "loanBalanceDataAudit" matches no branch and returns the initial
	 * tableNm.
	 */
	public static String getTableNmByEntry(String entryNm){
		String tableNm = "";
		if(entryNm == null){
			// A null entry name comes back as null, not as the initialized tableNm, so callers
			// must handle null separately.
			return entryNm;
		}
		if(entryNm.equals(TYPE_ENTRY_LOAN_AMOUNT)){
			tableNm = MSG_TYPE_TABLE_LOAN_AMOUNT;
		}else if(entryNm.equals(TYPE_ENTRY_LOAN_AMOUNT_)){
			tableNm = MSG_TYPE_TABLE_LOAN_AMOUNT;
		}else if(entryNm.equals(TYPE_ENTRY_LOAN_BALANCE)){
			tableNm = MSG_TYPE_TABLE_LOAN_BALANCE;
		}else if(entryNm.equals(TYPE_ENTRY_DEP_COLL_BALANCE)){
			tableNm = MSG_TYPE_TABLE_DEP_COLL_BALANCE;
		}else if(entryNm.equals(TYPE_ENTRY_DEP_BALANCE)){
			tableNm = MSG_TYPE_TABLE_DEP_BALANCE;
		}
		return tableNm;
	}
	

	/**
	 * Resolves an entry name, or its resubmit or audit variant, to the ID column of its record.
	 * For example, "depBalanceDataReSubmit" fails the first three branches, matches the fourth and
	 * gives "DEP_BALANCE_ID". Unmatched names return the initial keyNum.
	 */
	public static String getKeyNumByEntry(String entryNm){
		String keyNum = "";
		if(entryNm == null){
			// As in getTableNmByEntry, null input returns null rather than keyNum.
			return entryNm;
		}
		if(entryNm.equals(TYPE_ENTRY_LOAN_AMOUNT) || entryNm.equals(TYPE_ENTRY_LOAN_AMOUNT_RESUBMIT) || entryNm.equals(TYPE_ENTRY_LOAN_AMOUNT_AUDIT)){
			keyNum = "LOAN_AMOUNT_ID";
		}else if(entryNm.equals(TYPE_ENTRY_LOAN_BALANCE) || entryNm.equals(TYPE_ENTRY_LOAN_BALANCE_RESUBMIT) || entryNm.equals(TYPE_ENTRY_LOAN_BALANCE_AUDIT)){
			keyNum = "LOAN_BALANCE_ID";
		}else if(entryNm.equals(TYPE_ENTRY_DEP_COLL_BALANCE) || entryNm.equals(TYPE_ENTRY_DEPCOLL_BALANCE_RESUBMIT) || entryNm.equals(TYPE_ENTRY_DEPCOLL_BALANCE_AUDIT)){
			keyNum = "DEP_COLL_BALANCE_ID";
		}else if(entryNm.equals(TYPE_ENTRY_DEP_BALANCE) || entryNm.equals(TYPE_ENTRY_DEP_BALANCE_RESUBMIT) || entryNm.equals(TYPE_ENTRY_DEP_BALANCE_AUDIT)){
			keyNum = "DEP_BALANCE_ID";
		}
		return keyNum;
	}
	
	
	
	/**
	 * Same lookup shape as getMsgNm, keyed by table name but yielding a message code; null or
	 * unmatched tables give the initial msgCode.
	 */
	public static String getMsgCode(String msgTable){
		
		String msgCode = "";
		if(msgTable == null){
			return msgCode;
		}
		if(msgTable.equals(MSG_TYPE_TABLE_LOAN_AMOUNT)){
			msgCode = "";
		}else if(msgTable.equals(MSG_TYPE_TABLE_LOAN_BALANCE)){
			msgCode = "";
		}else if(msgTable.equals(MSG_TYPE_TABLE_DEP_COLL_BALANCE)){
			msgCode = "";
		}else if(msgTable.equals(MSG_TYPE_TABLE_DEP_BALANCE)){
			msgCode = "";
		}
		
		return msgCode;
		
		
		
	}
	
	/**
	 * Translates an operation verb to a one-digit code: "add" gives "0", "edit" gives "1" and
	 * "delete" gives "2". Matching is case-sensitive, so "Add" or any other verb returns the
	 * initial value.
	 */
	public static String getOperTypeCode(String operType){
		String operTypeCode = "";
		if(operType == null){
			return operTypeCode;
		}
		if(operType.equals("add")){
			operTypeCode = "0";
		}else if(operType.equals("edit")){
			operTypeCode = "1";
		}else if(operType.equals("delete")){
			operTypeCode = "2";
		}		
		return operTypeCode;
	}
		
	
	
	
	/**
	 * Maps a column code to a display field name. Matching uses equalsIgnoreCase, so "bank_id" and
	 * "BANK_ID" take the same branch. The chain stops at the first branch that matches.
	 */
	public static String getFiledNameByCode(String filedCode){
		String filedName ="";
		if(filedCode == null){
			return filedName;
		}
		if(filedCode.equalsIgnoreCase("BANK_ID")){
			filedName = "\ufffd\ufffd\ufffd\ufffd\ufffd";
		}else if(filedCode.equalsIgnoreCase("BUSS_TYPE_CODE")){
			filedName = "";
		}else if(filedCode.equalsIgnoreCase("PRODUCT_TYPE")	){
			filedName = "";
		}else if(filedCode.equalsIgnoreCase("CURRENCY_TYPE")){
			filedName = "\ufffd\ufffd\ufffd\ufffd";
		}else if(filedCode.equalsIgnoreCase("DEP_BALANCE")	){
			filedName = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		}else if(filedCode.equalsIgnoreCase("INT_RATE_IS_FIXED")){
			filedName = "";
		}else if(filedCode.equalsIgnoreCase("INT_RATE_HOR")){
			filedName = "";
		}else if(filedCode.equalsIgnoreCase("DATA_DATE")){
			filedName = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		}else if(filedCode.equalsIgnoreCase("ACCT_CLASS_TYPE")){
			filedName = "";
		}else if(filedCode.equalsIgnoreCase("")){
			filedName = "";
		}else if(filedCode.equalsIgnoreCase("")){
			filedName = "";
		}else if(filedCode.equalsIgnoreCase("")){
			filedName = "";
		}else if(filedCode.equalsIgnoreCase("DEP_AGR_START_DATE")	){
			filedName = "";
		}else if(filedCode.equalsIgnoreCase("")){
			filedName = "";
		}else if(filedCode.equalsIgnoreCase("LENDER_CODE")	){
			filedName = "";
		}else if(filedCode.equalsIgnoreCase("LOAN_SUB_TRA_TYPE")	){
			filedName = "";
		}else if(filedCode.equalsIgnoreCase("LEN_REG_AREA_CODE")	){
			filedName = "";
		}else if(filedCode.equalsIgnoreCase("")){
			filedName = "";
		}else if(filedCode.equalsIgnoreCase("ENT_SCALE")){
			filedName = "";
		}else if(filedCode.equalsIgnoreCase("LOAN_IOU_CODE"	)){
			filedName = "";
		}else if(filedCode.equalsIgnoreCase("LOAN_AT"	)){
			filedName = "";
		}else if(filedCode.equalsIgnoreCase("LOAN_GRANT_DATE"	)){
			filedName = "";
		}else if(filedCode.equalsIgnoreCase("DEFER_BEGIN_DT")	){
			filedName = "";
		}else if(filedCode.equalsIgnoreCase("DEFER_END_DT")	){
			filedName = "";
		}else if(filedCode.equalsIgnoreCase("LOAN_EXPIRE_DATE")	){
			filedName = "";
		}else if(filedCode.equalsIgnoreCase("")){
			filedName = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		}else if(filedCode.equalsIgnoreCase("BALANCE_MASS")){
			filedName = "";
		}else if(filedCode.equalsIgnoreCase("LOAN_STATUS")){
			filedName = "";
		}else if(filedCode.equalsIgnoreCase("LOAN_GUA_TYPE")){
			filedName = "";
		}else if(filedCode.equalsIgnoreCase("")){
			filedName = "";
		}else if(filedCode.equalsIgnoreCase("LOAN_END_DATE")){
			filedName = "";
		}
		
		// Null and unmatched codes both end with the initial filedName.
		return filedName;
	}
}
