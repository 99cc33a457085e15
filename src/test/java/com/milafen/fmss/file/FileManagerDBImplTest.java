/*
 * Drives FileManagerDBImpl against H2 in-memory databases in Oracle mode, each built from
 * db/schema.sql with two folders: DOCS, marked unique, and FREE. All tests share the filestore
 * database, so each uses its own reference ids. One test builds a second database to show that
 * file ids are counted per data source. The checks cover upload, listing with sizes in KB,
 * download, hiding by status, deletion, same-name checks and ordered reads of report cells.
 */
package com.milafen.fmss.file;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

public class FileManagerDBImplTest {

	/**
	 * The manager and this JdbcTemplate share one data source, so jdbc can check the rows the
	 * manager wrote.
	 */
	private static FileManagerDBImpl files;
	private static JdbcTemplate jdbc;

	@BeforeClass
	public static void setUpDatabase() {
		DriverManagerDataSource ds = database("filestore");
		jdbc = new JdbcTemplate(ds);
		files = new FileManagerDBImpl(ds);
	}

	private static DriverManagerDataSource database(String name) {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database while the JVM runs; without it, once the
		// previous connection closed, the next connection from DriverManagerDataSource would find
		// a fresh, empty database.
		DriverManagerDataSource ds = new DriverManagerDataSource("jdbc:h2:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1", "sa", "");
		DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("db/schema.sql")), ds);
		JdbcTemplate folders = new JdbcTemplate(ds);
		// IS_UNIQUE is the text 'true' for DOCS and null for FREE; sameFileNameChecks depends on
		// this difference.
		folders.update("insert into U_BASE_FOLDER(FOLDER_ID,SYSTEM_ID,FOLDER_CODE,IS_UNIQUE) values(1,'SYS','DOCS','true')");
		folders.update("insert into U_BASE_FOLDER(FOLDER_ID,SYSTEM_ID,FOLDER_CODE,IS_UNIQUE) values(2,'SYS','FREE',null)");
		return ds;
	}

	/**
	 * Uploads size zero bytes under system SYS with a fixed date and user u1, returning the new
	 * file id as text.
	 */
	private static String upload(String folderCode, String refId, String name, int size) {
		return files.upLoadFile(folderCode, "SYS", refId, name, Date.valueOf("2024-01-05"),
				new ByteArrayInputStream(new byte[size]), size, "u1", "User One");
	}

	@Test
	public void uploadListDownloadHideAndDelete() {
		String first = upload("DOCS", "R1", "a.xls", 1536);
		String second = upload("DOCS", "R1", "b.txt", 1000);
		// Two uploads to the same folder and reference must get distinct ids.
		assertFalse(first.equals(second));

		List listed = files.findFilesInfo("SYS", "DOCS", "R1");
		assertEquals(2, listed.size());
		for (int i = 0; i < listed.size(); i++) {
			Map row = (Map) listed.get(i);
			// Sizes are in KB rounded to two places: 1536 / 1024 gives exactly 1.5, and 1000 /
			// 1024 = 0.9765… gives 0.98; delta 0 demands these exact doubles.
			assertEquals(row.get("fileId").equals(first) ? 1.5d : 0.98d, ((Double) row.get("fileSizeKB")).doubleValue(), 0);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The id comes back as text, while the download takes a long and writes the stored bytes
		// to the stream.
		files.downLoadFile(Long.parseLong(first), out);
		assertEquals(1536, out.size());

		// Status "0" hides the first file, so listing the folder without a reference id now
		// returns only the second.
		files.changeStatus(Long.parseLong(first), "0");
		listed = files.findFilesInfo("SYS", "DOCS");
		assertEquals(1, listed.size());
		assertEquals(second, ((Map) listed.get(0)).get("fileId"));

		files.deleteFile("SYS", "DOCS", "R1");
		// Deleting by system, folder and reference removes both rows, the hidden one included.
		assertEquals(0, jdbc.queryForInt("select count(*) from U_BASE_FILE where REF_ID='R1'"));
	}

	@Test
	public void eachDatabaseCountsItsOwnFileIds() {
		// This upload moves the FILE counter of the first database before its value is read.
		upload("FREE", "R3", "d.txt", 1);
		String nextKey = "select NEXT_KEY from ID_GENERATOR where KEY_NAME='FILE'";
		long firstNext = jdbc.queryForLong(nextKey);
		FileManagerDBImpl other = new FileManagerDBImpl(database("filestore2"));
		// This overload takes the folder id, 2 for FREE, instead of codes; in a fresh database the
		// ids start at 1 and rise by one.
		assertEquals("1", other.upLoadFile(2, "R3", "d.txt", Date.valueOf("2024-01-05"), new ByteArrayInputStream(new byte[1]), 1));
		assertEquals("2", other.upLoadFile(2, "R3", "e.txt", Date.valueOf("2024-01-05"), new ByteArrayInputStream(new byte[1]), 1));
		// The first database's counter is unchanged, so the second database's ids come from its
		// own counter.
		assertEquals(firstNext, jdbc.queryForLong(nextKey));
	}

	@Test
	public void sameFileNameChecks() {
		upload("FREE", "R2", "c.doc", 10);
		// The name check is per folder: c.doc exists in FREE (2) but not in DOCS (1).
		assertTrue(files.hasSameFileName(2, "c.doc"));
		assertFalse(files.hasSameFileName(1, "c.doc"));
		// The answer follows the folder flag: DOCS, with IS_UNIQUE 'true', gives false, and FREE,
		// with null, gives true.
		assertFalse(files.isSameFileName(1));
		assertTrue(files.isSameFileName(2));
	}

	@Test
	public void reportCellsInRowAndColumnOrder() {
		// The report table is created in the shared database; its PV_STR column is read back under
		// the key PVSTR.
		jdbc.execute("create table RPT_LLLX(DBANK_ID varchar2(10), DDATE varchar2(10), ROW_NUM number, COL_NUM number, PV number, PV_STR varchar2(20))");
		jdbc.update("insert into RPT_LLLX values('B1','2024-01-31',2,1,21,null)");
		jdbc.update("insert into RPT_LLLX values('B1','2024-01-31',1,2,12,'x')");
		jdbc.update("insert into RPT_LLLX values('B1','2024-01-31',1,1,11,null)");
		// The B1 rows are inserted out of order, and the B2 row must be left out by the bank
		// filter.
		jdbc.update("insert into RPT_LLLX values('B2','2024-01-31',1,1,99,null)");
		List cells = files.getReportCJBDLLLX("RPT_LLLX", "B1", "2024-01-31");
		assertEquals(3, cells.size());
		// Cells come sorted by row, then column: (1,1) with PV 11, then (1,2) with PVSTR x, then
		// (2,1).
		assertEquals(11, ((Number) ((Map) cells.get(0)).get("PV")).intValue());
		assertEquals("x", ((Map) cells.get(1)).get("PVSTR"));
		assertEquals(2, ((Number) ((Map) cells.get(2)).get("ROW_NUM")).intValue());
	}

	/**
	 * A table name that is no plain identifier, here one carrying a where clause and an SQL
	 * comment, must raise IllegalArgumentException.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void tableNameThatIsNoIdentifierIsRefused() {
		files.getReportCJBDLLLX("RPT_LLLX where 1=1 --", "B1", "2024-01-31");
	}
}
