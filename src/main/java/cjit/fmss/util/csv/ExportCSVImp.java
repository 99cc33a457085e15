/*
 * Exports SQL query results as quoted CSV and sends them to an HTTP response inside a zip.
 * exportCSVData runs the query on a plain JDBC Statement, writes the rows to a temporary file in a
 * per-thread folder, then passes that file through getZip and writeFilesToZip and deletes the
 * folder. exportCSVDataZip instead puts a JdbcTemplate in the instance field, and toCSV4Zip
 * streams GBK-encoded rows straight into the zip, turning coded values into display text through
 * getValueChNmBySelectCode and the lookup helpers; a static synchronized map caches those texts
 * for all instances. toCSV4Zips zips ready-made text lines in memory, and main with showResultSet
 * prints a query result to the console.
 */
package cjit.fmss.util.csv;

import cjit.crms.util.StringUtil;
import cjit.crms.util.io.LocalBufferInputStreamProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import oracle.jdbc.pool.OracleDataSource;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.log4j.Logger;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;

public class ExportCSVImp implements IExportCSVInfterface {
    private static Logger logger = Logger.getLogger(ExportCSVImp.class);
	/**
	 * Replaced by each exportCSVDataZip call from that call's data source. Until then every lookup
	 * helper skips its query and returns null, so the lookups only work after exportCSVDataZip has
	 * run on this instance.
	 */
	private JdbcTemplate jdbcTemplate = null;
	//key:表名+字段名+字段值，value为汉化名称
	private static Map selectRegionMap = Collections.synchronizedMap(new HashMap());

    /**
     * Copies each file into its own zip entry, named by the file's bare name, in 1 KB chunks. The
     * caller still has to flush and close the zip stream.
     */
    private void writeFilesToZip(ZipOutputStream zipOut,String encoding,File[] subs) throws IOException,UnsupportedEncodingException {
    	zipOut.setEncoding(encoding);
        for (int i = 0; i < subs.length; i++) {
            File f = subs[i];
            zipOut.putNextEntry(new ZipEntry(f.getName()));
            FileInputStream fis = new FileInputStream(f);
            try {
            byte[] buffer = new byte[1024];
            int r = 0;
            while ((r = fis.read(buffer)) != -1) {
                zipOut.write(buffer, 0, r);
            }
            zipOut.flush();
            } finally {
            // Closing in finally releases the input file even when a write fails, so the folder
            // can still be deleted afterwards.
            fis.close();
            }
        }
    }

    /**
     * The attachment name is first turned into bytes in the chosen encoding, and those bytes are
     * then read back as ISO-8859-1 characters. The header therefore carries the raw bytes; a GBK
     * name, for example, goes out as its GBK bytes.
     */
    private ZipOutputStream getZip(HttpServletResponse response,String fileName,String encoding) throws UnsupportedEncodingException,IOException {
        response.addHeader("Content-Disposition",new StringBuffer().append("attachment;filename=").append(new String(fileName.getBytes(encoding),"iso8859-1")).toString());
         response.setHeader("Content-type","application/zip");
         // This replaces the content type set on the line above and adds the charset.
         response.setContentType(new StringBuffer().append("application/zip;charset=").append(encoding).toString());
         OutputStream os = response.getOutputStream();
         ZipOutputStream zipOut = new ZipOutputStream(os);
         zipOut.setEncoding(encoding);
         return zipOut;
    }

    /**
     * Starts a zip entry with the given name, so the next bytes written to the stream go into that
     * entry.
     */
    private void putNextEntry(String srcFileName,ZipOutputStream zipOut) throws IOException {
    	ZipEntry entry = new ZipEntry(srcFileName);
    	zipOut.putNextEntry(entry);
    }


	/**
	 * Returns an empty string when a required argument or JDBC object is missing or the target
	 * path falls outside the temp folder. Otherwise it returns null once the export path has run,
	 * including when an IOException or SQLException was caught and only printed.
	 */
	public String exportCSVData(String encoding,String fileName,String tableSql,HttpServletResponse response,
			DataSource datasource, List listHead){

		if (null == encoding || "".equals(encoding)){
			System.err.println("encoding  is  null");
			return "";
		}

		if (null == fileName || "".equals(fileName)){
			System.err.println("fileName  is  null");
			return "";
		}
		if (null == tableSql || "".equals(tableSql)){
			System.err.println("tableSql  is  null");
			return "";
		}

		if (response == null){
			System.err.println("response  is  null");
			return "";
		}
		if (datasource == null){
			System.err.println("datasource  is  null");
			return "";
		}

		 // Fixed to CRLF here whatever the platform, unlike getNewLine.
		 String newline = "\r\n";
		Connection conn = null;
		Statement stmt = null;
		ResultSet resultSet = null;

		StringBuffer sbtitle = new StringBuffer();
		Calendar time = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String nowDates = sdf.format(time.getTime());
		String newfileName = "";
        List tempFileList = new ArrayList();


		FileInputStream fis = null;

		try {
			conn = datasource.getConnection();
			if (conn == null){
				System.err.println("conn  is  null");
				return "";
			}
			stmt = conn.createStatement();
			if (stmt == null){
				System.err.println("stmt  is  null");
				return "";
			}
			// getResultSet returns null when the statement gave an update count rather than rows,
			// and the check below catches that.
			stmt.execute(tableSql);
			resultSet = stmt.getResultSet();
			if (resultSet == null){
				System.err.println("resultSet  is  null");
				return "";
			}
			ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
			if (resultSetMetaData == null){
				System.err.println("resultSetMetaData  is  null");
				return "";
			}
			FileAndZipOperate fileAndZipOperate = new FileAndZipOperate();
			// Each export thread has its own folder under csvtemplate, so exports running at the same
			// time neither share a file nor delete each other's.
			String templateFileName = new StringBuffer().append(System.getProperty("user.dir")).append(File.separator).append("csvtemplate").append(File.separator).append(Thread.currentThread().getId()).append(File.separator).toString();
		    File templateDir = new File(templateFileName);
		    // mkdirs creates csvtemplate and the thread folder in one call when neither exists.
		    if(!templateDir.exists()){
		    	templateDir.mkdirs();
		    }
			File csvfile = null;
			int num = resultSetMetaData.getColumnCount();
			// A mismatch is only logged and the export goes on, so the header and the data rows
			// can have different numbers of fields.
			if(listHead != null && num != listHead.size()){
				System.err.println("listHead.num != resultSet.columnCount ");
			}
			sbtitle = new StringBuffer();
			// Each heading goes in double quotes, with commas between them and a line break after
			// the last one. With no headings, the file starts directly with data.
			if (listHead != null && listHead.size()>0){
				for (int i = 0;i<listHead.size();i++){
					sbtitle.append("\"").append(listHead.get(i)).append("\"");
					if (i<listHead.size()-1){
						sbtitle.append(",");
					}
					if (i==listHead.size()-1){
						sbtitle.append(newline);
					}
				}
			}
			// The name's bytes in the platform default charset are reread as GBK, and the date in
			// yyyy-MM-dd form is appended; for example, sales becomes sales_<yyyy-MM-dd>.csv.
			newfileName = new StringBuffer().append(new String(fileName.getBytes(),"GBK")).append("_").append(nowDates).append(".csv").toString();
			csvfile = new File(new StringBuffer().append(templateFileName).append(newfileName).toString());
			// The canonical path must lie inside the thread folder. A name such as ../x that
			// resolves outside it is rejected, and the JDBC objects are closed before returning.
			if (!csvfile.getCanonicalPath().startsWith(new StringBuffer().append(templateDir.getCanonicalPath()).append(File.separator).toString())){
				System.err.println("fileName  is  invalid");
				try{
					resultSet.close();
					stmt.close();
					conn.close();
				}catch(Exception e){

				}
				return "";
			}
			System.err.println(new StringBuffer().append("csvfile  is  :").append(csvfile).toString());
		    FileWriter fw = null;
				try{
					//实例化FileWriter类
					fw = new FileWriter(csvfile,false);
					// The header is written first even when it is empty, and the file goes on the
					// zip list only once the writer has opened it.
					fileAndZipOperate.writeDataId(fw,sbtitle.toString());
		             tempFileList.add(csvfile);
					int j=1;
					while(resultSet.next()){
						sbtitle = new StringBuffer();
						for (int i = 1;i<=num;i++){
							// A NULL column becomes an empty quoted field. Values are placed
							// between the quotes as they are.
							if (resultSet.getString(i) == null){
								sbtitle.append("\"").append("").append("\"");
							}else{
								sbtitle.append("\"").append(resultSet.getString(i)).append("\"");
							}
							if (i<num){
								sbtitle.append(",");
							}
							// A row is written with one call once its last column has been
							// appended.
							if (i==num){
								sbtitle.append(newline);
								fileAndZipOperate.writeDataId(fw,sbtitle.toString());
							}
						}
					}
			}catch(Exception e1){
				e1.printStackTrace();
			}finally{
				if(fw != null){
					try {
						fw.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// The JDBC objects are closed before the zip is streamed, so the connection is not
			// held during the download. The outer finally closes them again.
			try{
				stmt.close();
				resultSet.close();
				conn.close();
			}catch(Exception e){

			}
			//下载ZIP
			newfileName = new StringBuffer().append(fileName).append("_").append(nowDates).append(".zip").toString();
			System.out.println("in BatchDownload................Start");
            File[] subs = (File[]) tempFileList.toArray(new File[tempFileList.size()]);
            // getZip sets the headers before any zip bytes are written, which the response needs.
            ZipOutputStream zipOut =getZip(response,newfileName,encoding);
            writeFilesToZip(zipOut,encoding,subs);
            zipOut.flush();
            zipOut.close();
			System.out.println("in BatchDownload................End");
			// This export's folder is deleted after the zip is sent, and csvtemplate too once empty.
			fileAndZipOperate.delete(templateFileName);
			templateDir.getParentFile().delete();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			try{
				if (stmt != null){
					stmt.close();
				}
				if (conn != null){
					conn.close();
				}
			}catch(Exception e){

			}
			if (fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}


	/**
	 * 下载zip格式的csv文件
	 */


	public String exportCSVDataZip(String systemId,String entryId,String encoding,String fileName,String tableSql,
			HttpServletResponse response, DataSource datasource,List listHead){
		// Stays empty when an argument is missing or toCSV4Zip throws. Otherwise it takes
		// toCSV4Zip's return value.
		String reMsg ="";
		if (null == encoding || "".equals(encoding)){
			System.err.println("encoding  is  null");
			return "";
		}

		if (null == fileName || "".equals(fileName)){
			System.err.println("fileName  is  null");
			return "";
		}
		if (null == tableSql || "".equals(tableSql)){
			System.err.println("tableSql  is  null");
			return "";
		}

		if (response == null){
			System.err.println("response  is  null");
			return "";
		}
		if (datasource == null){
			System.err.println("datasource  is  null");
			return "";
		}
		// toCSV4Zip and the lookups it calls all read this field, so it must be set before the
		// query runs.
		jdbcTemplate = new JdbcTemplate(datasource);

		Calendar time = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String nowDates = sdf.format(time.getTime());
		String newfileName = "";

		try {
			// Base name with the date and no extension; toCSV4Zip adds .csv for the entry and .zip
			// for the download.
			newfileName = new StringBuffer().append(fileName).append("_").append(nowDates).toString();
			//sql语句
			String sql = tableSql;
			reMsg = toCSV4Zip(newfileName,sql,response,listHead,entryId);
		} catch (Exception e) {
			logger.error("",e);
		}
		return reMsg;
	}



	/**
	 * With num columns, a comma follows each of the first num - 1 headers, and the line break comes
	 * after header index num - 1; for example 3 headers and num 3 give "a","b","c", then the line
	 * break.
	 */
	private StringBuffer outListHead(List listHead, int num) {
		String newline = getNewLine();
		StringBuffer sbtitle = new StringBuffer();
		if (listHead != null && listHead.size() > 0) {
			for (int i = 0; i < listHead.size(); i++) {
				sbtitle.append("\"").append(listHead.get(i)).append("\"");
				if (i < num - 1) {
					sbtitle.append(",");
				}
				if (i == num - 1) {
					sbtitle.append(newline);
				}
			}
		}
		return sbtitle;
	}

	/**
	 * Returns "\n" when the file separator is '/' and "\r\n" otherwise, so Unix-like hosts get LF
	 * and Windows gets CRLF.
	 */
	private String getNewLine() {
		char linuxpath = '/';
		String newline = "\r\n";
		if (File.separatorChar == linuxpath) {
			newline = "\n";
		}
		return newline;
	}

	/**
	 * Picks a translation by column name, and for PRODUCT_TYPE and LOAN_STATUS also by table. For
	 * example, LOAN_STATUS in TA13_LOAN_BALANCE looks up region type LOAN_STATUS_LB, and in
	 * TA13_LOAN_AMOUNT it looks up LOAN_STATUS. Columns with no branch pass through unchanged. An
	 * empty key or value, or a lookup that finds nothing, gives "".
	 */
	private String getValueChNmBySelectCode(String tableName, String filedKey,
			String filedValue) throws SQLException {
		String newValue = "";
		if (!StringUtil.isEmpty(filedKey)&&!StringUtil.isEmpty(filedValue)) {
			if (filedKey.equals("BUSS_TYPE_CODE")) {
				newValue = getBussTypeNmByValue(filedValue);
			} else if (filedKey.equals("BANK_ID")) {
				newValue = getBankNmById(filedValue);
			} else if (filedKey.equals("CURRENCY_TYPE")) {
				// 货币种类 CURRENCY_TYPE
				newValue = getNmBySelectRegion("CURRENCY_TYPE", filedValue);
			} else if (filedKey.equals("PRODUCT_TYPE")
					&& tableName != null && tableName.equals("TA13_DEP_BALANCE")) {
				newValue = getNmBySelectRegion("D_PRODUCT_TYPE", filedValue);
			} else if (filedKey.equals("PRODUCT_TYPE")
					&& tableName != null && tableName.equals("TA13_DEP_COLL_BALANCE")) {
				newValue = getNmBySelectRegion("DH_PRODUCT_TYPE", filedValue);
			} else if (filedKey.equals("PRODUCT_TYPE")
					&& (tableName != null
					&& tableName.equals("TA13_LOAN_BALANCE") || tableName
							.equals("TA13_LOAN_AMOUNT"))) {
				newValue = getNmBySelectRegion("F_PRODUCT_TYPE", filedValue);
			} else if (filedKey.equals("LOAN_STATUS")
					&& tableName != null
					&& tableName.equals("TA13_LOAN_AMOUNT")) {
				// 贷款状态 LOAN_STATUS
				newValue = getNmBySelectRegion("LOAN_STATUS", filedValue);
			} else if (filedKey.equals("LOAN_STATUS")
					&& tableName != null
					&& tableName.equals("TA13_LOAN_BALANCE")) {
				// 贷款状态 LOAN_STATUS
				newValue = getNmBySelectRegion("LOAN_STATUS_LB", filedValue);
			} else if (filedKey.equals("ACCT_CLASS_TYPE")) {
				// 账户类别 ACCT_CLASS_TYPE
				newValue = getNmBySelectRegion("CUST_TYPE", filedValue);
			} else if (filedKey.equals("ENT_SCALE")) {
				// 企业规模 ENT_SCALE
				newValue = getNmBySelectRegion("ENT_SCALE", filedValue);
			} else if (filedKey.equals("INT_RATE_IS_FIXED")) {
				// 利率类型 INT_RATE_IS_FIXED
				newValue = getNmBySelectRegion("INT_RATE_IS_FIXED", filedValue);
			} else if (filedKey.equals("LOAN_SUB_TRA_TYPE")) {
				// 业务品种细分 LOAN_SUB_TRA_TYPE
				newValue = getNmBySelectRegion("LOAN_SUB_TRA_TYPE_DK",
						filedValue);
			} else if (filedKey.equals("ENT_CON_ECO_ELEM")) {
				// 企业经济类型 ENT_CON_ECO_ELEM
				newValue = getNmBySelectRegion("ENT_CON_ECO_ELEM", filedValue);
			} else if (filedKey.equals("LOAN_GUA_TYPE")) {
				// 贷款担保方式 LOAN_GUA_TYPE
				newValue = getNmBySelectRegion("LOAN_GUA_TYPE", filedValue);
			} else if (filedKey.equals("LOAN_GRA_TAK_FLAG")) {
				// 是否发放 LOAN_GRA_TAK_FLAG
				newValue = getNmBySelectRegion("LOAN_GRA_TAK_FLAG", filedValue);
			} else if (filedKey.equals("LOAN_AT")) {
				// LOAN_AT
				newValue = getNmBySelectRegion("LOAN_AT", filedValue);
			} else if (filedKey.equals("BALANCE_MASS")) {
				// 月均余额分类 BALANCE_MASS
				newValue = getNmBySelectRegion("BALANCE_MASS", filedValue);
			} else if (filedKey.equals("LEN_REG_AREA_CODE")) {
				// 地区代码转换为地址 LEN_REG_AREA_CODE
				newValue = getAddressByTreeCode(filedValue);
			}else if(filedKey.equals("VALIDATE_STATUS")){
				// 校验状态
				newValue = Constants.getValidateNmByCode(filedValue);
			}else if(filedKey.equals("CONVERT_STATUS")){
				// 转换状态
				newValue = Constants.getConvertNmByCode(filedValue);
			}else if(filedKey.equals("LENDER_CODE")){
				// LENDER_CODE is not looked up; the value is wrapped in single quotes, so 123
				// becomes '123'.
				newValue = new StringBuffer().append("'").append(filedValue).append("'").toString();
			}else{
				newValue = filedValue;
			}
		}else{
			return "";
		}
		// Lookups return null when nothing matches, and that becomes "" here. The cell is then
		// written as empty quotes rather than the raw code, and toCSV4Zip does not cache it.
		if (StringUtil.isEmpty(newValue)){
			return "";
		}
		return newValue;
	}

	/**
	 * 根据地区代码获取逐级拼接的地区名称
	 */
	private String getAddressByTreeCode(String filedValue) {
		String regionNm = null;
		if (StringUtil.IsEmptyStr(filedValue)){
			return null;
		}
		String sql = "SELECT DISTINCT CODE_PARENT_ID,CODE_DESC_CH FROM t01_tree_code WHERE code_id=?";
		if (jdbcTemplate != null){
			try {
				 List list1 = jdbcTemplate.queryForList(sql, new Object[] { filedValue });
				 if (list1 != null && list1.size()>0){
					Map map1 = (Map)list1.get(0);
					if (map1.get("CODE_PARENT_ID")!= null){
						List list2 = jdbcTemplate.queryForList(sql,
								new Object[] { String.valueOf(map1.get("CODE_PARENT_ID")) });
						if (list2 != null && list2.size()>0){
							Map map2 = (Map)list2.get(0);
							if (map2.get("CODE_PARENT_ID")!= null){
								List list3 = jdbcTemplate.queryForList(sql,
										new Object[] { String.valueOf(map2.get("CODE_PARENT_ID")) });
								if (list3 != null && list3.size()>0){
									Map map3 = (Map)list3.get(0);
									regionNm = new StringBuffer().append(map3.get("CODE_DESC_CH").toString())
									.append(map2.get("CODE_DESC_CH"))
									.append(map1.get("CODE_DESC_CH"))
									.toString();
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return regionNm;
	}

	/**
	 * queryForObject throws when there is no row or more than one row. Every exception is
	 * swallowed here, so any of these cases returns null.
	 */
	private String getNmBySelectRegion(String regionType, String value) {
		String regionNm = null;
		if (StringUtil.IsEmptyStr(regionType)
				|| StringUtil.IsEmptyStr(value)) {
			return null;
		}
		String sql = "SELECT REGION_TEXT_CH FROM T01_SELECT_REGION WHERE SELECT_CODE=? AND REGION_VALUE = ?";
		if (this.jdbcTemplate != null) {
			try {
				regionNm = jdbcTemplate.queryForObject(sql,
						new Object[] { regionType, value },
						java.lang.String.class);
			} catch (Exception e) {
			}
		}
		return regionNm;
	}

	private List getListBySelectRegion(){
		List list = null;
		String sql = "SELECT SELECT_CODE,REGION_TEXT_CH,REGION_VALUE FROM T01_SELECT_REGION where SELECT_CODE ";
		if (this.jdbcTemplate != null) {
			list = this.jdbcTemplate.query(sql,new RowMapper(){

				public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
					T01SelectRegion selectRegion = new T01SelectRegion();
					selectRegion.setSelectCode(rs.getString("SELECT_CODE"));
					selectRegion.setRegionValue("REGION_VALUE");
					selectRegion.setRegionTextCh("REGION_TEXT_CH");
					return selectRegion;
				}

			});
		}
		return list;
	}

	/**
 	 * 下拉列表取值范围表
 	 *
 	 */
 	private class T01SelectRegion {

 		/** 下拉列表代码 */
 		private String selectCode;

 		/** 下拉列表代码值 */
 		private String regionValue;

 		/** 下拉列表代码中文描述 */
 		private String regionTextCh;

		public String getRegionTextCh() {
			return regionTextCh;
		}

		public void setRegionTextCh(String regionTextCh) {
			this.regionTextCh = regionTextCh;
		}

		public String getRegionValue() {
			return regionValue;
		}

		public void setRegionValue(String regionValue) {
			this.regionValue = regionValue;
		}

		public String getSelectCode() {
			return selectCode;
		}

		public void setSelectCode(String selectCode) {
			this.selectCode = selectCode;
		}

 	}

	/**
	 * Reads the business type name for a code. It returns null for an empty code, a missing row,
	 * or any query error.
	 */
	private String getBussTypeNmByValue(String value) {
		String regionNm = null;
		if (StringUtil.IsEmptyStr(value)) {
			return null;
		}
		String sql = "select BUSS_TYPE_NM  from TA12_BUSS_TYPE where  BUSS_TYPE_CODE = ?";
		if (this.jdbcTemplate != null) {
			try {
				regionNm = jdbcTemplate.queryForObject(sql,
						new Object[] { value },
						java.lang.String.class);
			} catch (Exception e) {
			}
		}
		return regionNm;
	}



	/**
	 * A missing bank gives null, but unlike the other lookups, this one lets any other query
	 * exception reach the caller, and getValueChNmBySelectCode passes it on.
	 */
	public String getBankNmById(String bankId) throws SQLException{
		String sql = "SELECT BANK_NAME FROM V01_BANK_BASIS WHERE BANK_ID=?";
		String bankNm = null;
		if (this.jdbcTemplate != null) {
			try {
			bankNm = jdbcTemplate.queryForObject(sql,
					new Object[] { bankId },
					java.lang.String.class);
			} catch (EmptyResultDataAccessException e) {
			}
		}
		return bankNm;

	}

	/**
	 * Streams the query result into a single-entry zip written directly to the response: the
	 * listHead header first, then each row with coded values translated through the cache or the
	 * lookups, all encoded as GBK. It returns "" when the query or the writing fails, and msg
	 * otherwise.
	 */
	private String toCSV4Zip(String newfileName, String tableSql, final HttpServletResponse response,final List listHead, String entryId) {
		final String newline = getNewLine();
		// The table name, taken from the entry id, is part of every cache key and decides the
		// per-table quoting below.
		final String tableNm = Constants.getTableNmByEntry(entryId);
		final String msg = "\u022b\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0263\ufffd";
		final String filename = new StringBuffer().append(newfileName).append(".csv").toString();
        try {
			// The zip name is URL-encoded as UTF-8, so non-ASCII names fit in the header; a space,
			// for example, becomes '+'.
			response.setHeader("Content-disposition", new StringBuffer().append("attachment;filename=").append(URLEncoder.encode(new StringBuffer().append(newfileName).append(".zip").toString(), "UTF-8")).toString());
		} catch (UnsupportedEncodingException e) {
        	logger.error("",e);
		}
        try{
		jdbcTemplate.query(tableSql, new ResultSetExtractor() {

			public Object extractData(ResultSet rs) throws SQLException,DataAccessException {
				ZipOutputStream zo = null;
				try {
					zo = new ZipOutputStream(response.getOutputStream());
				} catch (IOException e) {
					logger.error("", e);
				}
				try{
				//写入浏览器压缩流中
				ZipEntry ze=new ZipEntry(filename);//创建压缩条目
				// Entry names are written in GBK, matching the encoding of the CSV bytes.
				zo.setEncoding("GBK");//条目名使用GBK编码
				zo.putNextEntry(ze);//写入压缩对象中
				ResultSetMetaData metaData=rs.getMetaData();
				int num=metaData.getColumnCount();
				StringBuffer sbTitle=new StringBuffer();
				// Commas and the line break are placed by the column count num, not by the number
				// of headings, as in outListHead.
				if (listHead != null && listHead.size()>0){
					for (int i = 0;i<listHead.size();i++){
						sbTitle.append("\"").append(listHead.get(i)).append("\"");
						if (i<num-1){
							sbTitle.append(",");
						}
						if (i==num-1){
							sbTitle.append(newline);
						}
					}
				}
				String strTitle=sbTitle.toString();
				zo.write(strTitle.getBytes("GBK"));
				while(rs.next()){
					sbTitle=new StringBuffer();
					for (int i = 1;i<=num;i++){
						if (rs.getString(i) == null){
							sbTitle.append("\"").append("").append("\"");
						}else{
							String rowData  = null;
							String tableName = tableNm;
							//用于缓存下拉列表值
							String key = new StringBuffer().append(tableNm).append("*").append(metaData.getColumnName(i)).append("*").append(rs.getString(i)).toString();
							if (selectRegionMap.containsKey(key)){
								rowData = (String)selectRegionMap.get(key);
							}else{
								rowData = getValueChNmBySelectCode(tableNm,metaData.getColumnName(i),rs.getString(i));
								// Only texts that differ from the raw value are cached, so
								// pass-through columns do not fill the map with every distinct
								// value.
								if (StringUtil.isNotEmpty(rowData) && !rowData.equals(rs.getString(i))){
									selectRegionMap.put(key, rowData);
								}
							}
							// Column positions start at 1, so cases 2 and 3 are the second and
							// third selected columns. Those cells get single quotes, and every
							// other cell gets double quotes.
							if (tableName.equals("TA13_DEP_BALANCE")){
								//TA13_DEP_BALANCE:账号
								switch(i){
								case 2 :
									sbTitle.append("'")
										.append(rowData)
										.append("'");
									break;
								case 3 :
									sbTitle.append("'")
										.append(rowData)
										.append("'");
									break;
								default :
									sbTitle.append("\"")
										.append(rowData)
										.append("\"");
								}
							}else if (tableName.equals("TA13_LOAN_AMOUNT")){
								//贷款放款数据:借据号
								switch(i){
								case 8 :
									sbTitle.append("'")
										.append(rowData)
										.append("'");
									break;
								default :
									sbTitle.append("\"")
										.append(rowData)
										.append("\"");
								}
							}else if (tableName.equals("TA13_LOAN_BALANCE")){
								//贷款余额数据:借据号
								switch(i){
								case 8 :
									sbTitle.append("'")
										.append(rowData)
										.append("'");
									break;
								default :
									sbTitle.append("\"")
										.append(rowData)
										.append("\"");
								}
							}else{
								sbTitle.append("\"")
									.append(rowData)
									.append("\"");
							}
						}
						// The row is written to the zip once its last column has been appended, so
						// each row takes one write.
						if (i<num){
							sbTitle.append(",");
						}
						if(i==num){
							sbTitle.append(newline);
							zo.write(sbTitle.toString().getBytes("GBK"));
						}
					}
				}
			} catch (Exception e) {
				// Wrapping the exception lets it leave extractData. JdbcTemplate then turns it
				// into a DataAccessException, and the outer catch returns "".
				throw new SQLException(e);
			}finally{
				try{
					zo.close();
				}catch(IOException e){
					logger.error("", e);
				}
				try {
					response.flushBuffer();
				} catch (IOException e) {
				}
				try{
					response.getOutputStream().close();
				}catch(IOException e){

				}
			}
				return null;
			}});
        }catch (Exception e) {
			logger.error("",e);
			return "";
		}
		return msg;
	}

	/**
	 * Builds the whole zip in memory. writeTextOutputStream produces the GBK text, which passes
	 * through LocalBufferInputStreamProvider and ZipExample.doZipFile into a java.util.zip stream
	 * over a byte buffer, and the buffer is then copied to the response. msg is returned even when
	 * an error was only printed.
	 */
	public String toCSV4Zips(String name, String sbtile, List dataLists, HttpServletResponse response) throws UnsupportedEncodingException, IOException {
		String msg = "\u022b\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0263\ufffd";
		java.util.zip.ZipOutputStream zo = null;
        String csvName = new StringBuffer().append(name).append(".csv").toString();
        // The attachment name goes into the header without encoding.
        response.addHeader("Content-Disposition", new StringBuffer().append("attachment;filename=").append(name).append(".zip").toString());
		response.setContentType ("application/zip");
		// 创建用于读取导出数据的LocalBufferInputStreamProvider
		LocalBufferInputStreamProvider isp = new LocalBufferInputStreamProvider();
		ByteArrayOutputStream outputStream=new ByteArrayOutputStream();
		zo=new java.util.zip.ZipOutputStream(outputStream);
		ZipExample zipExample = new ZipExample();
		ByteArrayOutputStream baos = new org.apache.commons.io.output.ByteArrayOutputStream(1024);
		try {
			baos = writeTextOutputStream(sbtile, dataLists);
			isp.initStream(new ByteArrayInputStream(baos.toByteArray()));
			zipExample.doZipFile(zo, csvName, isp.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("error");
		}finally {
			try {
			// The zip stream must be closed before the buffer is copied, so that the archive in it
			// is complete.
			zo.close();
			outputStream.writeTo(response.getOutputStream());
			outputStream.close();
			response.getOutputStream().close();
			} catch (IOException e) {
				System.out.println("error");
			}
		}
		return msg;
	}



	/**
	 * Writes the title line and then each row, each ending in "\n" and encoded as GBK. The first
	 * '|' in each row is removed, so "|a,b" becomes "a,b" and "a|b|c" becomes "ab|c". Every row
	 * element must be a String.
	 */
	private ByteArrayOutputStream writeTextOutputStream(String title,
			List rowdata) throws UnsupportedEncodingException, IOException {
		ByteArrayOutputStream baos = new org.apache.commons.io.output.ByteArrayOutputStream(
				1024);
		baos.write((title + "\n").getBytes("GBK"));
		for (int i = 0; i < rowdata.size(); i++) {

			String tmp = (String) rowdata.get(i);
			StringBuffer record = new StringBuffer();
			record.append(tmp);
			baos.write((record.toString().replaceFirst("\\|", "") + "\n")
					.getBytes("GBK"));
		}

		return baos;
	}

	/**
	 * Loads testdb.properties from this class's package and prints each key and value. It then
	 * opens an Oracle connection from a fixed URL, runs a fixed query and prints the result
	 * through showResultSet.
	 */
	public static void main(String args[]){
		final String loadfilename="testdb.properties";
		new ExportCSVImp();
		Properties prop = new Properties();
		InputStream in = ExportCSVImp.class.getResourceAsStream(loadfilename);
		Connection conn = null;
		Statement stmt = null;
		try {
			if (in == null){
				System.err.println(new StringBuffer().append("\ufffd\u07b7\ufffd\ufffd\u04b5\ufffd\ufffd\u013c\ufffd :").append(loadfilename).toString());
				return;
			}else{
				prop.load(in);
			}
			Set keyValue = prop.keySet();
		    for (Iterator it = keyValue.iterator(); it.hasNext();)
		    {
		      String key = (String)it.next();
		      System.err.println(new StringBuffer().append(key).append("==").append(prop.getProperty(key)).toString());
		    }
			OracleDataSource oraDataSource = null;
			oraDataSource  = new OracleDataSource();
			oraDataSource.setURL("jdbc:oracle:thin:DB_USER/DB_PASSWORD@//10.168.166.210:1521/fmss");

			   conn = oraDataSource.getConnection();
			   if (conn == null){
					System.err.println("conn  is  null");
					return;
				}
				stmt = conn.createStatement();
				if (stmt == null){
					System.err.println("stmt  is  null");
					return;
				}
				stmt.execute("select PERSONBALANCENAME AS \ufffd\u00fb\ufffd\ufffd\ufffd\ufffd ,ADDRESS AS \ufffd\ufffd\u05b7  from PERSON_BALANCE");
				showResultSet(stmt.getResultSet());
				stmt.close();
				conn.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}finally{
				if (conn != null){
					try {
						conn.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
	}

	/**
	 * Builds a header from the column names and then one quoted line per row, all in a single
	 * buffer printed at the end. A NULL column prints as "null" because a null String is appended.
	 */
	static void showResultSet(ResultSet resultSet) throws SQLException{
		if (resultSet == null){
			System.err.println("resultSet  is  null");
			return;
		}
		ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
		if (resultSetMetaData == null){
			System.err.println("resultSetMetaData  is  null");
			return;
		}

		 final char linuxpath = '/';
		 String newline = "\r\n";
		if (File.separatorChar == linuxpath){
			newline = "\n";
		}
		int num = resultSetMetaData.getColumnCount();
		StringBuffer sbtitle = new StringBuffer();
		for (int i = 1;i<=num;i++){
			String columName = resultSetMetaData.getColumnName(i);
			sbtitle.append("\"").append(columName).append("\"");
			if (i<num){
				sbtitle.append(",");
			}

		}
		sbtitle.append(newline);
		while(resultSet.next()){

			for (int i = 1;i<=num;i++){
				sbtitle.append("\"").append(resultSet.getString(i)).append("\"");
				if (i<num){
					sbtitle.append(",");
				}
				if (i==num){
					sbtitle.append(newline);
				}
			}
			// A blank line is printed for each row straight away, so these blank lines appear
			// before the buffered CSV text.
			System.out.println();
		}
		System.out.print(sbtitle);
	}

}
