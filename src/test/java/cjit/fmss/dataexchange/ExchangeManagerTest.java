/*
 * Writes the rows of a query run on an in-memory H2 database in Oracle mode as XML through
 * ExchangeManager.getSqlResultData, once to a Writer and once to an OutputStream. A query that
 * fails must return false.
 */
package cjit.fmss.dataexchange;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class ExchangeManagerTest {

	@Test
	public void queryResultAsXml() {
		// DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after its connection closes,
		// so the table made here is still there for the manager's own connections.
		DriverManagerDataSource ds = new DriverManagerDataSource("jdbc:h2:mem:exchange;MODE=Oracle;DB_CLOSE_DELAY=-1", "sa", "");
		new JdbcTemplate(ds).execute("create table RES(RES_KEY varchar2(10), RES_ID varchar2(10), RES_NAME varchar2(20));"
				+ "insert into RES values('k1','7','Seven')");
		ExchangeManager manager = ExchangeManager.getInstance(ds);

		StringWriter xml = new StringWriter();
		// The result is a list element. RES_KEY's value is written as srcKeyField and RES_ID's as
		// srcIDField, and the column names appear in lower case in the ...ColName elements.
		assertTrue(manager.getSqlResultData("select RES_KEY, RES_ID, RES_NAME from RES", xml));
		assertTrue(xml.toString().startsWith("<list>"));
		assertTrue(xml.toString().contains("<srcKeyField>k1</srcKeyField>"));
		assertTrue(xml.toString().contains("<srcIDField>7</srcIDField>"));
		assertTrue(xml.toString().contains("<srcNameFieldColName>res_name</srcNameFieldColName>"));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The OutputStream form gives the same XML as the Writer form.
		assertTrue(manager.getSqlResultData("select RES_KEY, RES_ID, RES_NAME from RES", bytes));
		assertTrue(bytes.toString().contains("<srcIDFieldColName>res_id</srcIDFieldColName>"));

		// A query on a table that does not exist returns false instead of throwing.
		assertFalse(manager.getSqlResultData("select RES_KEY from NO_SUCH_TABLE", new StringWriter()));
	}
}
