package com.milafen.crms.publicdata.dbutils;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The metadata, work and report DataSources; the first call to getInstance fixes them for the
 * life of the JVM. Without a work DataSource only finished ("end") reports may be read.
 */
public class DBConnections {
	/**
	 * One instance per JVM, held in a static field.
	 */
	private static DBConnections db = null;

	private DataSource metads;
	private DataSource workds;
	private DataSource reportds;
	private JdbcTemplate metaJdbcTemplate;

	private DBConnections(DataSource metads, DataSource workds, DataSource reportds) {
		this.metads = metads;
		this.workds = workds;
		this.reportds = reportds;
		// Built once over the metadata DataSource and shared by every caller.
		this.metaJdbcTemplate = new JdbcTemplate(metads);
	}

	public synchronized static DBConnections getInstance(DataSource metads, DataSource workds, DataSource reportds) {
		// Only the first call's DataSources count; later arguments are ignored without notice.
		if (db == null)
			db = new DBConnections(metads, workds, reportds);
		return db;
	}

	public DataSource getMetaJdbc() {
		return metads;
	}

	public DataSource getWorkJdbc() {
		return workds;
	}

	public DataSource getReportJdbc() {
		return reportds;
	}

	public JdbcTemplate getMetaJdbcTemplate() {
		return metaJdbcTemplate;
	}

	public boolean isStrictFetechEndData() {
		// Strict mode is on exactly when no work DataSource was given.
		return workds == null;
	}
}
