/*
 * Runs SQL against a subsystem data source and writes the rows as XML through XStream.
 * buildSqlResult maps each row to an FMSSCallSysResDO made from its first three columns, and both
 * getSqlResultData overloads serialize that list, returning false on any throwable after logging
 * it. One instance is shared, holding the data source given first.
 */
package cjit.fmss.dataexchange;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.OutputStream;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.springframework.jdbc.object.MappingSqlQuery;

public class ExchangeManager {
	
	private DataSource objds;
	private static ExchangeManager instance;
	private Logger log = Logger.getLogger(ExchangeManager.class);
	
	
	private ExchangeManager (DataSource objds){
		this.objds = objds;
	}
	
	/**
	 * 用到了该SOURCE，就来注册
	 * @param objds
	 * @return
	 */
	public synchronized static ExchangeManager getInstance(DataSource objds){
		// Only the first call's data source is kept; later calls get the same instance whatever
		// they pass.
		if (instance ==null){
			instance = new ExchangeManager(objds);
		}
		return instance;
	}
			
	/**
	 * 从子系统 的数据库去得到相应的数据
	 * @param sql
	 * @param writer
	 * @return 是否成功，发生异常时返回false
	 */
	
	public boolean getSqlResultData(String sql,Writer writer){
		try{
		List l = buildSqlResult(sql);
		log.info("从子系统 取资源 数据 "+sql);
		XStream x = new XStream(new DomDriver());
		x.alias("FMSSCallSysRes", FMSSCallSysResDO.class);
		// These aliases make the Writer output use short element names; the OutputStream overload
		// sets none, so XStream's defaults name its elements.
		x.alias("cjit.fmss.dataexchange.FMSSCallSysResDO", FMSSCallSysResDO.class);
		x.alias("list", ArrayList.class);
		x.toXML(l,writer);
		
		}catch(Throwable e){
			log.error("从子系统 取得资源 数据 发生异常 :" +sql,e);
		    return false;
		}
		return true;
	}
	
	public boolean getSqlResultData(String sql,OutputStream os){
		try{
		List l = buildSqlResult(sql);
		log.info("从子系统 取资源 数据 "+sql);
		XStream x = new XStream(new DomDriver());
		x.toXML(l,os);
		
		}catch(Throwable e){
			log.error("从子系统 取得资源 数据 发生异常 :" +sql,e);
		    return false;
		}
		return true;
	}
	/*
	 * 形成结果集
	 */
	public List buildSqlResult(String sql){
		MappingSqlQuery sq=new MappingSqlQuery (objds,sql)
		{
			

			protected Object mapRow(ResultSet rs, int rowNum)throws SQLException {
				// The query must return at least three columns; column names are lower-cased and
				// stored next to each value, read again from the metadata on every row.
				String colNameKey = rs.getMetaData().getColumnName(1).toLowerCase();
				String colNameId = rs.getMetaData().getColumnName(2).toLowerCase();
				String colNameName = rs.getMetaData().getColumnName(3).toLowerCase();
				String key = rs.getString(1);
				String id = rs.getString(2);
				String name = rs.getString(3);
				return new FMSSCallSysResDO(colNameKey,key,colNameId,id,colNameName,name);
			}
			};
		// No parameters are declared, so the SQL runs as given and execute returns the mapped rows
		// in result-set order.
		sq.compile();
		return sq.execute();
	}
	/*
	 * 测试
	 */
	public static void main(String[] args) {
		List l = new ArrayList();
		FMSSCallSysResDO dox1 =   new FMSSCallSysResDO("11","2222","1111","11","2222","1111");
		FMSSCallSysResDO dox2 =   new FMSSCallSysResDO("11","2222","1111","11","2222","1111");
		l.add(dox1);
		l.add(dox2);
		XStream x = new XStream();
		
		System.out.println(x.toXML(l));
	}
}
