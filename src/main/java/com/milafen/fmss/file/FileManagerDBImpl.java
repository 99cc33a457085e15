/*
 * Stores files as BLOB rows in U_BASE_FILE, grouped under folders in U_BASE_FOLDER that callers
 * locate by system id and folder code, using the JdbcTemplate that JdbcDaoSupport builds from the
 * data source. Uploads take a new key and insert the row with STATUS '1'. The folder-based listing
 * and download queries only see rows whose STATUS is '1', so changeStatus can hide a file while
 * the delete methods remove rows outright. Query results come back as lists of maps, built by the
 * two row mappers or by queryForList. A second group of report queries splices a checked table
 * name into SQL and binds every other value.
 */
package com.milafen.fmss.file;

import cjit.crms.util.io.InputStreamProvider;
import cjit.crms.util.io.LocalBufferInputStreamProvider;
import cjit.logger.IdGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCallback;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * All state is the data source held by JdbcDaoSupport, so one instance can be shared once it is
 * configured.
 */
public class FileManagerDBImpl extends JdbcDaoSupport {

	/**
	 * Accepts a letter followed by letters, digits, '_', '$' or '#', with at most one
	 * dot-qualified part: "SCHEMA.T_1" passes, while "T 1" and "1T" fail.
	 */
	private static final Pattern TABLE_NAME_PATTERN =
			Pattern.compile("[A-Za-z][A-Za-z0-9_$#]*(\\.[A-Za-z][A-Za-z0-9_$#]*)?");

	/**
	 * With this constructor a data source must be set through setDataSource before any query
	 * method runs, because every method gets its template from JdbcDaoSupport.
	 */
	public FileManagerDBImpl() {
	}

	/**
	 * Table names cannot be bind parameters, so the report methods concatenate them into SQL and
	 * pass them through here first; null or any non-matching name throws IllegalArgumentException
	 * before a query is built.
	 */
	private static String checkTableName(String tableName) {
		if (tableName == null || !TABLE_NAME_PATTERN.matcher(tableName).matches()) {
			throw new IllegalArgumentException("Invalid table name: " + tableName);
		}
		return tableName;
	}

	/**
	 * 构造器
	 * 由调用设置Datasource
	 * @param ds 数据源
	 */
	public FileManagerDBImpl(DataSource ds) {
		setDataSource(ds);
	}

	
	/**
	 * 上传文件
	 * @return 文件ID
	 */	
	public String upLoadFile(String folderCode,String systemId,String refId, final String fileName, Date uploadTime, final InputStream in, final long size,final String createUserId,final String createUserName){
		
		// queryForLong expects exactly one folder for the code and system pair; Spring throws a
		// data access exception when none or several match.
		long folderId = getJdbcTemplate().queryForLong("select FOLDER_ID from U_BASE_FOLDER where FOLDER_CODE=? and SYSTEM_ID=?",new Object[]{folderCode,systemId});
		return upLoadFile(folderId,refId,fileName,uploadTime,in,size,createUserId,createUserName);
	}
	
	
	/**
	 * Removes the row physically, whatever its STATUS, unlike changeStatus, which only changes the
	 * flag.
	 */
	public void deleteFileById(final long fileId){
		getJdbcTemplate().update(new PreparedStatementCreator(){
			public PreparedStatement createPreparedStatement(
					Connection con) throws SQLException {
				PreparedStatement stmt=con.prepareStatement("delete from  U_BASE_FILE where FILE_ID=?");
				stmt.setLong(1,fileId);
				return stmt;
			}
		});
	}
	
	public void deleteFile(final String systemId,final String folderCode,final String refId){
		getJdbcTemplate().update(new PreparedStatementCreator(){
			public PreparedStatement createPreparedStatement(
					Connection con) throws SQLException {
				// Deletes every file carrying refId in any folder that matches the system and
				// code, including rows whose STATUS is not '1'.
				PreparedStatement stmt=con.prepareStatement("delete from U_BASE_FILE where FOLDER_ID in (select FOLDER_ID from U_BASE_FOLDER where SYSTEM_ID=? and FOLDER_CODE=?) and ref_id=?");
				stmt.setString(1, systemId);
				stmt.setString(2, folderCode);
				stmt.setString(3, refId);
				return stmt;
			}
		});
	}
	
	
	public String upLoadFile(long folderId, String refId, final String fileName, Date uploadTime, final InputStream in, final long size,final String createUserId,final String createUserName) {

		// Copies into finals so the anonymous PreparedStatementCreator below can read them.
		final long folderIdFinal = folderId;
		final String refIdFinal = refId;
		final Date uploadTimeFinal = uploadTime;

		IdGenerator idGenerator = IdGenerator.getInstance("FILE",getDataSource());
		// The key is taken before the insert and returned as a string, so the caller receives the
		// same FILE_ID the row is stored under.
		final long nextId = idGenerator.getNextKey();
		
		
		getJdbcTemplate().update(new PreparedStatementCreator() {
			public PreparedStatement createPreparedStatement(Connection con)
					throws SQLException {

				PreparedStatement stmt = con.prepareStatement("insert into U_BASE_FILE(FILE_ID,FOLDER_ID,REF_ID,FILE_NAME,UPLOAD_TIME,DATASTREAM,FILE_SIZE,CREATE_USER_ID,CREATE_USER_NAME,STATUS)values(?,?,?,?,?,?,?,?,?,'1')");
				stmt.setLong(1, nextId);
				stmt.setLong(2,folderIdFinal);
				stmt.setString(3,refIdFinal);
				stmt.setString(4,fileName);
				stmt.setDate(5,uploadTimeFinal);
				//假定datastream为BLOB类型
				stmt.setBinaryStream(6, in, (int)size);
				// FILE_SIZE stores the caller's size value, which the row mapper later turns into
				// kilobytes.
				stmt.setLong(7, size);
                stmt.setString(8, createUserId);
                stmt.setString(9, createUserName);
				return stmt;
			}
		});
		return String.valueOf(nextId);
	}

	public String upLoadFile(long folderId, String refId, String fileName, Date uploadTime, final InputStream in, final long size) {
		// Leaves both creator columns null.
		return upLoadFile(folderId,refId,fileName,uploadTime,in,size,null,null);
	}	

	public List findFilesInfo(String systemId, String folderCode,
			String refId) {
		// Joins each file to its folder so callers filter by system and folder code rather than by
		// FOLDER_ID, returning only files with STATUS '1' that carry the given refId.
		return getJdbcTemplate().query(
				"select t.FILE_ID,t.REF_ID,t.FILE_NAME,t.FILE_SIZE,t.UPLOAD_TIME,t.STATUS,t.CREATE_USER_ID,t.CREATE_USER_NAME "
						+ "from U_BASE_FILE t,U_BASE_FOLDER u where t.FOLDER_ID=u.FOLDER_ID and "
						+ "u.SYSTEM_ID=? and u.FOLDER_CODE=? and t.REF_ID=? and t.STATUS='1'", new Object[]{systemId,folderCode,refId},
				new FileRowMapper());
	}
	
	/**
	 * Same as the three-argument form, narrowed to an exact size and name match, which lets a
	 * caller look for an already stored copy of a file.
	 */
	public List findFilesInfo(String systemId, String folderCode,String refId,long size, String fileName) {
		return getJdbcTemplate().query("select t.FILE_ID,t.REF_ID,t.FILE_NAME,t.FILE_SIZE,t.UPLOAD_TIME,t.STATUS,t.CREATE_USER_ID,t.CREATE_USER_NAME "
							+"from U_BASE_FILE t,U_BASE_FOLDER u where t.FOLDER_ID=u.FOLDER_ID and "
							+"u.SYSTEM_ID=? and u.FOLDER_CODE=? and t.REF_ID=? and t.STATUS='1' and FILE_SIZE=? and FILE_NAME=? "
							,new Object[]{systemId,folderCode,refId,new Long(size), fileName}
							,new FileRowMapper());
	}
	/**
	 * Lists every active file in the folder, whatever its refId.
	 */
	public List findFilesInfo(String systemId, String folderCode) {
		return getJdbcTemplate().query("select t.FILE_ID,t.REF_ID,t.FILE_NAME,t.FILE_SIZE,t.UPLOAD_TIME,t.STATUS,t.CREATE_USER_ID,t.CREATE_USER_NAME "
                +"from U_BASE_FILE t,U_BASE_FOLDER u where t.FOLDER_ID=u.FOLDER_ID and "
                +"u.SYSTEM_ID=? and u.FOLDER_CODE=? and t.STATUS='1'",new Object[]{systemId,folderCode}
                ,new FileRowMapper());
	}
	/**
	 * Returns folder rows as maps built by FolderRowMapper; an empty list means no folder matches.
	 */
	public List findFolder(String systemId, String folderCode) {
		return getJdbcTemplate().query("select FOLDER_ID,PARENT_FOLDER_ID,SYSTEM_ID,FOLDER_CODE,FOLDER_NAME,FOLDER_PATH,FOLDER_LEVEL,DISPLAY "
                +"from U_BASE_FOLDER u where  u.SYSTEM_ID=? and u.FOLDER_CODE=? "
                ,new Object[]{systemId,folderCode}
                ,new FolderRowMapper());
	}
	/**
	 * Like the five-argument form but without the refId filter.
	 */
	public List findFilesInfo(String systemId, String folderCode, long size, String fileName) {
		return getJdbcTemplate().query("select t.FILE_ID,t.REF_ID,t.FILE_NAME,t.FILE_SIZE,t.UPLOAD_TIME,t.STATUS,t.CREATE_USER_ID,t.CREATE_USER_NAME "
                +"from U_BASE_FILE t,U_BASE_FOLDER u where t.FOLDER_ID=u.FOLDER_ID and "
                +"u.SYSTEM_ID=? and u.FOLDER_CODE=? and t.STATUS='1' and FILE_SIZE=? and FILE_NAME=? "
                ,new Object[]{systemId,folderCode, new Long(size), fileName}
                ,new FileRowMapper());
	}
	/**
	 * Reads the name regardless of STATUS; queryForObject throws when no row has this id.
	 */
	public String getFileName(long fileId) {
		return getJdbcTemplate().queryForObject("select FILE_NAME from U_BASE_FILE where FILE_ID=?",
										new Object[]{new Long(fileId)},String.class);
	}	
	
	

	public InputStreamProvider downLoadFile(final String systemId, final String folderCode) {
		// Reads only the first matching row's BLOB, so with several active files in the folder the
		// one returned depends on the database's row order; null is returned when none match.
		return (InputStreamProvider)getJdbcTemplate().execute("select DATASTREAM from U_BASE_FILE t,U_BASE_FOLDER u where SYSTEM_ID=? AND  t.FOLDER_ID=u.FOLDER_ID and u.FOLDER_CODE=? and STATUS='1' ",new PreparedStatementCallback(){
			public Object doInPreparedStatement(PreparedStatement stmt)
					throws SQLException, DataAccessException {
				stmt.setString(1, systemId);
				stmt.setString(2,folderCode);
				ResultSet rs = stmt.executeQuery();
				if(rs.next()){
					InputStream in=rs.getBinaryStream(1);
					try {
						LocalBufferInputStreamProvider provider=new LocalBufferInputStreamProvider();
						provider.initStream(in);
						return provider;
					}finally{
						// The database stream is closed whether or not initStream succeeds, so the
						// returned provider cannot rely on reading from it later.
						try{in.close();}catch (IOException e){}
					}					
				}else{
					return null;
				}
			}				
		});
	}

	public void downLoadFile(final String systemId, final String folderCode, final OutputStream out) {
		// Writes the first matching active file's BLOB to out and leaves out open; nothing is
		// written when no row matches.
		getJdbcTemplate().execute("select DATASTREAM from U_BASE_FILE t,U_BASE_FOLDER u where SYSTEM_ID=? AND  t.FOLDER_ID=u.FOLDER_ID and u.FOLDER_CODE=? and STATUS='1' ",new PreparedStatementCallback(){
			public Object doInPreparedStatement(PreparedStatement stmt)
					throws SQLException, DataAccessException {
				stmt.setString(1, systemId);
				stmt.setString(2,folderCode);
				ResultSet rs = stmt.executeQuery();
				if(rs.next()){
					InputStream in=rs.getBinaryStream(1);
					try {
						IOUtils.copy(in,out);
					}catch (IOException e) {
						// An IOException during the copy is printed and not rethrown, so the
						// method still returns normally.
						e.printStackTrace();
					}finally{
						try{in.close();}catch(IOException e){e.printStackTrace();}
					}					
				}
				return null;
			}				
		});		
	}
	
	public void downLoadFile(final long fileId, final OutputStream out) {
		// Looks the file up by id alone, so it is written even when its STATUS is not '1'.
		getJdbcTemplate().execute("select DATASTREAM from U_BASE_FILE where FILE_ID=?",new PreparedStatementCallback(){
			public Object doInPreparedStatement(PreparedStatement stmt)
					throws SQLException, DataAccessException {
				stmt.setLong(1,fileId);
				ResultSet rs = stmt.executeQuery();
				if(rs.next()){
					InputStream in=rs.getBinaryStream(1);
					try {
						IOUtils.copy(in,out);
					}catch (IOException e) {
						e.printStackTrace();
					}finally{
						try{in.close();}catch(IOException e){e.printStackTrace();}
					}					
				}
				return null;
			}				
		});		
	}	

	public void changeStatus(final long fileId,final String status) {
		getJdbcTemplate().update(new PreparedStatementCreator(){
			public PreparedStatement createPreparedStatement(
					Connection con) throws SQLException {
				// Any status other than '1' removes the file from the listing and folder-download
				// queries, since they all filter on STATUS='1'.
				PreparedStatement stmt=con.prepareStatement("update U_BASE_FILE set STATUS=? WHERE FILE_ID=?");
				stmt.setString(1, status);
				stmt.setLong(2, fileId);
				System.out.println(status+" "+fileId);
				return stmt;
			}
		});
	}

	
	
	/**
	 * 内部类,用于{@link org.springframework.jdbc.core.JdbcTemplate}调用
	 * 封装生成数据项对象 
	 */
	class FileRowMapper implements RowMapper{
        /**
         * Builds one map per row, with every column read as a string except the upload date and
         * the derived size in kilobytes.
         */
        public Object mapRow(ResultSet resultSet, int rowNum)throws SQLException {
                Map row=new HashMap();
                row.put("fileId",resultSet.getString("FILE_ID"));
                row.put("refId",resultSet.getString("REF_ID"));
                row.put("fileName",resultSet.getString("FILE_NAME"));
                row.put("fileSize", resultSet.getString("FILE_SIZE"));
                
                //计算KB
               
                if (StringUtils.isNotEmpty(resultSet.getString("FILE_SIZE"))) {
                    // Bytes are divided by 1024 and rounded half up to two places: 1536 gives 1.5,
                    // and 1000 gives 0.9765625, stored as 0.98.
                    double sizeKb = Long.parseLong(resultSet.getString("FILE_SIZE")) / 1024d;
                    BigDecimal bd = new BigDecimal(String.valueOf(sizeKb));
                    sizeKb = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    row.put("fileSizeKB", new Double(sizeKb));
                } else {
                    // A null or empty FILE_SIZE yields 0.0 kilobytes instead of failing in
                    // parseLong.
                    row.put("fileSizeKB", new Double(0));
                }
                row.put("uploadTime",resultSet.getDate("UPLOAD_TIME"));
                row.put("statue",resultSet.getString("STATUS"));
                row.put("createUserId",resultSet.getString("CREATE_USER_ID"));
                row.put("createUserName",resultSet.getString("CREATE_USER_NAME"));
                return row;
        }
	}
	
	/**
	 * 内部类,用于{@link org.springframework.jdbc.core.JdbcTemplate}调用
	 * 封装生成数据项对象 
	 */
	class FolderRowMapper implements RowMapper{
        public Object mapRow(ResultSet resultSet, int rowNum)throws SQLException {
                Map row=new HashMap();
                // Every column, including the numeric ids and level, is returned as a string.
                row.put("folderId",resultSet.getString("FOLDER_ID"));
                row.put("parentFolderId",resultSet.getString("PARENT_FOLDER_ID"));
                row.put("systemId",resultSet.getString("SYSTEM_ID"));
                row.put("folderCode",resultSet.getString("FOLDER_CODE"));
                row.put("folderName", resultSet.getString("FOLDER_NAME"));
                row.put("folderPath", resultSet.getString("FOLDER_PATH"));
                row.put("folderLevel",resultSet.getString("FOLDER_LEVEL"));
                row.put("display",resultSet.getString("DISPLAY"));
                return row;
        }
	}


	public List getFiles(String systemId, String folderCode, String fileName) {
        String sql = "select a.FILE_NAME, a.DATASTREAM from U_BASE_FILE a, U_BASE_FOLDER b" +
        		" where a.FOLDER_ID=b.FOLDER_ID and b.SYSTEM_ID=? and" +
        		" b.FOLDER_CODE=? and a.STATUS='1' and a.FILE_NAME like ?";
        
        // The pattern is "%." followed by fileName, so passing "pdf" binds "%.pdf" and matches
        // active files whose names end in ".pdf"; each map holds FILE_NAME and DATASTREAM.
        return getJdbcTemplate().queryForList(sql, 
        				new Object[] {systemId, folderCode, new StringBuffer("%.").append(fileName).toString()});
	}

	public List getReportADM(String tableId, String bankId, String date, String flg) {
		StringBuffer sb = new StringBuffer();
		// flg picks the aliases for the FROM_TYPE and TO_TYPE columns ("1" gives INOut and INIn,
		// "2" gives ACOut and ACIn) and is also bound below as the FLG filter.
		if("1".equals(flg))
			sb.append(" select FROM_TYPE as INOut, TO_TYPE as INIn, ");
		else if("2".equals(flg))
			sb.append(" select FROM_TYPE as ACOut, TO_TYPE as ACIn, ");
		
		// nvl turns a null AMT into 0, so VV2 is never null.
		sb.append(" PV as VV, nvl(AMT,0) as VV2 ")
		  .append(" from ")
		  .append(checkTableName(tableId))
		  .append(" where DBANK_ID = ? and DDATE = ? and FLG = ? ");
		
		return getJdbcTemplate().queryForList(sb.toString(), new Object[]{
		       bankId, 	date, flg});
	}

	public List getReportCJBDLLLX(String reportId, String bankId, String date) {
		StringBuffer sb = new StringBuffer();
		// Rows are ordered by row then column so callers can fill a grid in reading order.
		sb.append(" select dbank_id as dBankId, ddate as dDate, row_num as ROW_NUM, col_num as COL_NUM, pv as PV, pv_str as PVSTR from ")
		  .append(checkTableName(reportId))
		  .append(" where dbank_id = ? and ddate = ? ")
		  .append(" order by row_num, col_num ");
		
		return getJdbcTemplate().queryForList(sb.toString(), new Object[]{
		       bankId, 	date});
	}

	
	public List getReportCJBD(String reportId, String bankId, String date) {
		StringBuffer sb = new StringBuffer();
		
		// Starts from every index defined for the report and left-joins the data table, so an
		// index with no data still appears, with iv 0 and a null iv_str.
		sb.append(" select p.index_id, p.permit_curr_divide, ")
		  .append(" case when c.iv is null then 0 else c.iv end as iv, c.iv_str, n.bankId ")
		  .append(" from pisa_index_lib_v p left join ")
		  .append(checkTableName(reportId))
		  .append(" c on c.index_id = p.index_id and c.DBANK_ID = ? and c.DDATE = ? ")
		  .append(" left join pisa_bank_no_index_v n on substr(p.index_id, 1, 10) = n.indexid and n.bankid = ? ")
		  .append(" where p.report_id = ? ")
		  .append(" order by p.index_id ");
		
		// Binds follow the placeholders in order: bank and date for the data join, bank again for
		// the bank index join, then reportId as the report filter.
		return getJdbcTemplate().queryForList(sb.toString(), new Object[]{
		       bankId, date, bankId, reportId});
	}	
	
	public List getReportCJBD(String reportId) {
		// Lists every index of the report with the fixed value 'NAP' and an empty string, reading
		// no bank data.
		String sql = " select p.index_id, 'NAP' as iv, '' as iv_str from pisa_index_lib_v p where p.report_id = ? order by p.index_id ";
		return getJdbcTemplate().queryForList(sql, new Object[]{reportId});
	}
	
	public boolean hasSameFileName(long folderId,String fileName) {
		// Any row with this name in the folder counts, whatever its STATUS.
		List list = getJdbcTemplate().queryForList("select 1 from U_BASE_FILE where FOLDER_ID=? and FILE_NAME=?",new Object[]{folderId,fileName});    
		if(list.size()>0){
			return true;
		}else{
			return false;
		}
	}

	public boolean isSameFileName(long folderId) {
		// new Boolean(String) is true only for "true" ignoring case, so the method returns true
		// for any other IS_UNIQUE value, null included; queryForObject throws when the folder id
		// has no row.
		Boolean isUnique = new Boolean(getJdbcTemplate().queryForObject("select IS_UNIQUE from U_BASE_FOLDER WHERE  FOLDER_ID=?",
				new Object[]{new Long(folderId)},String.class));
		return !isUnique.booleanValue();
	}

}
