/*
 * Declares one CSV export call that takes stream and message types, a user name, a servlet
 * response, a DataSource and a key list.
 */
package cjit.fmss.util.csv;

import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

public interface IExportCSVInfterface {
	public String exportCSVData(String streamType, String msgType, String userName,HttpServletResponse response, DataSource ds,List uniqueKeyList);
}
