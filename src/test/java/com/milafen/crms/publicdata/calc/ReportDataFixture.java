/*
 * Builds named H2 in-memory databases in Oracle mode for the report value tests. metaDb loads
 * db/schema.sql plus the metadata rows, and reportSqls and workSqls fill the crash tables of the
 * report and work databases. Each name gives its own database, kept alive by DB_CLOSE_DELAY=-1, so
 * tests that use different names share no rows.
 */
package com.milafen.crms.publicdata.calc;

import javax.sql.DataSource;

import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * H2 databases for the report value tests: metadata from the shipped DDL, and report data in
 * crash tables. Reports: R1 (index I1, attribute by column), R2 (index I2, columns by currency),
 * R3 (index X1), R4 (index X2, currency dimension), R5 (detail rows A and B); R has only columns
 * whose id and number join as R1's and R2's do.
 */
class ReportDataFixture {
	/**
	 * Report date used in every data row and status row.
	 */
	static final String D = "2020-12-31";

	/**
	 * When schema is true, db/schema.sql runs first. The given statements then run as one JDBC
	 * batch.
	 */
	static DataSource db(String name, boolean schema, String[] sqls) {
		DriverManagerDataSource ds = new DriverManagerDataSource("jdbc:h2:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1", "sa", "");
		if (schema)
			new ResourceDatabasePopulator(new ClassPathResource("db/schema.sql")).execute(ds);
		new JdbcTemplate(ds).batchUpdate(sqls);
		return ds;
	}

	static DataSource metaDb(String name) {
		// Each jrtj_report_clm_info row ties a report column to an attribute and an optional
		// currency. R1's columns 2 and 3 are attributes 1 and 2, while R2's columns 2 and 3 are
		// both attribute 1, split into CNY and USD. B3's R3 status is submit and every other
		// status is end; R4's row has USD before the date.
		DataSource ds = db(name, true, new String[] {
				"insert into jrtj_freq_verify_relation values ('M')",
				"insert into report_meta values ('R1','M')", "insert into report_meta values ('R2','M')",
				"insert into index_lib values ('I1','R1','JRTJ')", "insert into index_lib values ('I2','R2','JRTJ')",
				"insert into index_lib values ('X1','R3','PISA')", "insert into index_lib values ('X2','R4','PISA')",
				"insert into jrtj_report_clm_info values ('R1',2,1,null)", "insert into jrtj_report_clm_info values ('R1',3,2,null)",
				"insert into jrtj_report_clm_info values ('R2',2,1,'CNY')", "insert into jrtj_report_clm_info values ('R2',3,1,'USD')",
				"insert into jrtj_report_clm_info values ('R',12,9,null)", "insert into jrtj_report_clm_info values ('R',22,9,'CNY')",
				"insert into column_meta values ('R4','Dcurr_id','D',1,'Y')",
				"insert into column_meta values ('R5','D_ITEM','D',1,'N')",
				"insert into column_meta values ('R5','V_CNT','V',3,'N')", "insert into column_meta values ('R5','V_AMT','V',2,'N')",
				"insert into report_status_info1 values ('R1','B1','" + D + "',null,'end')",
				"insert into report_status_info1 values ('R2','B1','" + D + "',null,'end')",
				"insert into report_status_info1 values ('R3','B1','" + D + "',null,'end')",
				"insert into report_status_info1 values ('R3','B3','" + D + "',null,'submit')",
				"insert into report_status_info1 values ('R4','B1','USD','" + D + "','end')",
				"insert into report_status_info1 values ('R5','B1','" + D + "',null,'end')" });
		// Reports R1 to R5 get crash tables C_R1 to C_R5, valid through 2020. R9 gets none.
		for (int i = 1; i <= 5; i++)
			new JdbcTemplate(ds).update("insert into report_crash values (?, ?, DATE '2020-01-01', DATE '2020-12-31')", new Object[] { "R" + i, "C_R" + i });
		return ds;
	}

	static String[] reportSqls() {
		// Shared columns of C_R1 and C_R2: column 1 holds the index id as text in pv_str, and
		// later columns hold values in pv.
		String rh = " (dbank_id varchar2(20), ddate varchar2(10), row_num number(5), col_num number(5), pv number(20,4), pv_str varchar2(50))";
		// The B9 rows of 999 belong to another bank, so a value of 999 for B1 would mean the wrong
		// bank's row was read. C_R3's 99 for B3 is the report-database value, not used while B3's
		// status is submit.
		return new String[] {
				"create table C_R1" + rh, "create table C_R2" + rh,
				"insert into C_R1 values ('B1','" + D + "',1,1,null,'I1')", "insert into C_R1 values ('B1','" + D + "',1,2,10,null)",
				"insert into C_R1 values ('B1','" + D + "',1,3,20,null)", "insert into C_R1 values ('B9','" + D + "',1,3,999,null)",
				"insert into C_R2 values ('B1','" + D + "',1,1,null,'I2')", "insert into C_R2 values ('B1','" + D + "',1,2,30,null)",
				"insert into C_R2 values ('B1','" + D + "',1,3,40,null)",
				"create table C_R3 (dbank_id varchar2(20), ddate varchar2(10), index_id varchar2(50), iv number(20,4))",
				"insert into C_R3 values ('B1','" + D + "','X1',5.5)", "insert into C_R3 values ('B3','" + D + "','X1',99)",
				"insert into C_R3 values ('B9','" + D + "','X1',999)",
				"create table C_R4 (dbank_id varchar2(20), ddate varchar2(10), dcurr_id varchar2(10), index_id varchar2(50), iv number(20,4))",
				"insert into C_R4 values ('B1','" + D + "','CNY','X2',7)", "insert into C_R4 values ('B1','" + D + "','USD','X2',8)",
				"create table C_R5 (dbank_id varchar2(20), ddate varchar2(10), d_item varchar2(20), v_amt number(20,4), v_cnt number(20,4))",
				"insert into C_R5 values ('B1','" + D + "','A',100,3)", "insert into C_R5 values ('B1','" + D + "','B',200,4)" };
	}

	/**
	 * The work database holds only C_R3, with B3's X1 value of 9, which is read while B3's report
	 * is unfinished.
	 */
	static String[] workSqls() {
		return new String[] { "create table C_R3 (dbank_id varchar2(20), ddate varchar2(10), index_id varchar2(50), iv number(20,4))",
				"insert into C_R3 values ('B3','" + D + "','X1',9)" };
	}
}
