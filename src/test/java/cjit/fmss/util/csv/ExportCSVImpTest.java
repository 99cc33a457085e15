/*
 * Runs ExportCSVImp's exports against an H2 database built from db/schema.sql. Each export writes
 * a zip holding one CSV file into a mock servlet response, and onlyEntry unpacks it. The tests
 * cover quoting and the header row, codes and bank ids shown as names, writes to a response whose
 * client is gone, and ZipExample.doGetZip unzipping into the current folder.
 */
package cjit.fmss.util.csv;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.mock.web.MockHttpServletResponse;

public class ExportCSVImpTest {

	/**
	 * Shared by every test; the named in-memory database stays alive between connections because
	 * of DB_CLOSE_DELAY=-1.
	 */
	private static DriverManagerDataSource ds;

	@BeforeClass
	public static void setUpDatabase() {
		ds = new DriverManagerDataSource("jdbc:h2:mem:csv;MODE=Oracle;DB_CLOSE_DELAY=-1", "sa", "");
		DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("db/schema.sql")), ds);
		// Bank B1 and currency CNY have display names, which exportCSVDataZip puts in place of the
		// codes. TA13_TEST is the table exported with them.
		new JdbcTemplate(ds).execute("insert into V01_BANK_BASIS values('B1','Bank One');"
				+ "insert into T01_SELECT_REGION values('CURRENCY_TYPE','CNY','Yuan');"
				+ "create table TA13_TEST(BANK_ID varchar2(10), CURRENCY_TYPE varchar2(10), AMT number(10));"
				+ "insert into TA13_TEST values('B1','CNY',100)");
	}

	/** Name and text of the single entry of the zip written into the response. */
	private static String[] onlyEntry(MockHttpServletResponse response) throws Exception {
		// Returns the entry name and its text.
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(response.getContentAsByteArray()));
		ZipEntry entry = zip.getNextEntry();
		// The content is decoded as GBK. The test data is plain ASCII, so the text is the same as
		// under the UTF-8 passed to the exports.
		String[] result = { entry.getName(), IOUtils.toString(zip, "GBK") };
		// A second entry fails the assertion, so each export has to write exactly one file.
		assertNull(zip.getNextEntry());
		return result;
	}

	/** A response whose client has gone: every write fails. */
	private static MockHttpServletResponse brokenResponse() {
		// Only write(int) is overridden. The bulk write methods of OutputStream call it byte by
		// byte, so they fail too.
		return new MockHttpServletResponse() {
			public ServletOutputStream getOutputStream() {
				return new ServletOutputStream() {
					public void write(int b) throws IOException {
						throw new IOException("client gone");
					}

					// isReady and setWriteListener are abstract in ServletOutputStream and must be
					// given even though these tests never call them.
					public boolean isReady() {
						return true;
					}

					public void setWriteListener(WriteListener listener) {
					}
				};
			}
		};
	}

	@Test
	public void exportCSVDataZipsQuotedCsvWithHeader() throws Exception {
		// exportCSVData uses user.dir for its work files, so it is pointed at target/tmp-csv and
		// restored in finally. Later tests then see the real folder again.
		String userDir = System.getProperty("user.dir");
		File work = new File("target/tmp-csv").getAbsoluteFile();
		System.setProperty("user.dir", work.getPath());
		MockHttpServletResponse response = new MockHttpServletResponse();
		try {
			new ExportCSVImp().exportCSVData("UTF-8", "banks", "select BANK_ID, BANK_NAME from V01_BANK_BASIS", response, ds,
					Arrays.asList(new String[] { "id", "name" }));
		} finally {
			System.setProperty("user.dir", userDir);
		}
		String[] entry = onlyEntry(response);
		// The entry is named from the given name plus the current date in yyyy-MM-dd form, for
		// example banks_2020-12-31.csv.
		assertTrue(entry[0].matches("banks_\\d{4}-\\d\\d-\\d\\d\\.csv"));
		// Every field is double-quoted, header included, and each line ends with CRLF.
		assertEquals("\"id\",\"name\"\r\n\"B1\",\"Bank One\"\r\n", entry[1]);
		// No csvtemplate folder is left under the redirected user.dir after the export.
		assertFalse(new File(work, "csvtemplate").exists());
		// The response is sent as a zip.
		assertTrue(response.getContentType().startsWith("application/zip"));
	}

	@Test
	public void exportCSVDataAfterAFailedExportSendsTheRowsOnce() throws Exception {
		String userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", new File("target/tmp-csv2").getAbsolutePath());
		MockHttpServletResponse response = new MockHttpServletResponse();
		try {
			String sql = "select BANK_ID from V01_BANK_BASIS";
			// The first export fails at its first write. The second uses the same name and has to
			// send the single row once, with nothing carried over from the failed run.
			new ExportCSVImp().exportCSVData("UTF-8", "again", sql, brokenResponse(), ds, Arrays.asList(new String[] { "id" }));
			new ExportCSVImp().exportCSVData("UTF-8", "again", sql, response, ds, Arrays.asList(new String[] { "id" }));
		} finally {
			System.setProperty("user.dir", userDir);
		}
		assertEquals("\"id\"\r\n\"B1\"\r\n", onlyEntry(response)[1]);
	}

	@Test
	public void exportCSVDataZipShowsCodesByName() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		new ExportCSVImp().exportCSVDataZip("SYS", "other", "UTF-8", "amounts", "select BANK_ID, CURRENCY_TYPE, AMT from TA13_TEST",
				response, ds, Arrays.asList(new String[] { "bank", "currency", "amount" }));
		// The expected line end follows the platform: LF where the file separator is '/', CRLF
		// otherwise.
		String nl = File.separatorChar == '/' ? "\n" : "\r\n";
		// BANK_ID B1 is shown as Bank One and CURRENCY_TYPE CNY as Yuan. The number 100 is quoted
		// like any text.
		assertEquals("\"bank\",\"currency\",\"amount\"" + nl + "\"Bank One\",\"Yuan\",\"100\"" + nl, onlyEntry(response)[1]);
	}

	@Test
	public void exportCSVDataZipGivesEmptyTextForAMissingBank() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// B9 has no V01_BANK_BASIS row, so its bank field comes out as an empty quoted string
		// while AMT stays 100.
		new ExportCSVImp().exportCSVDataZip("SYS", "other", "UTF-8", "missing", "select 'B9' as BANK_ID, AMT from TA13_TEST",
				response, ds, Arrays.asList(new String[] { "bank", "amount" }));
		String nl = File.separatorChar == '/' ? "\n" : "\r\n";
		assertEquals("\"bank\",\"amount\"" + nl + "\"\",\"100\"" + nl, onlyEntry(response)[1]);
	}

	@Test
	public void exportCSVDataZipReportsAFailedWrite() throws Exception {
		// When the write fails, exportCSVDataZip returns an empty string instead of throwing.
		assertEquals("", new ExportCSVImp().exportCSVDataZip("SYS", "other", "UTF-8", "amounts",
				"select BANK_ID, AMT from TA13_TEST", brokenResponse(), ds, Arrays.asList(new String[] { "bank", "amount" })));
	}

	@Test
	public void toCSV4ZipsPutsRowsIntoTheZip() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The header a|b is written as given, the leading | of each row is dropped and lines end
		// in LF. The entry is named rows.csv with no date.
		new ExportCSVImp().toCSV4Zips("rows", "a|b", Arrays.asList(new String[] { "|1|2" }), response);
		String[] entry = onlyEntry(response);
		assertEquals("rows.csv", entry[0]);
		assertEquals("a|b\n1|2\n", entry[1]);
	}

	@Test
	public void zipExampleUnzipsFoldersAndNestedFiles() throws Exception {
		// doGetZip works in the process's current folder.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream("test.zip"));
		// A folder entry, a file inside it, and a file whose folders have no entries of their own.
		String[] names = { "csvzip/", "csvzip/a.txt", "csvzip2/b/c.txt" };
		for (int i = 0; i < names.length; i++) {
			zip.putNextEntry(new ZipEntry(names[i]));
			// Folder entries get zero bytes. Files hold their own path as text so the output can
			// be checked against it.
			zip.write(names[i].endsWith("/") ? new byte[0] : names[i].getBytes("UTF-8"));
		}
		zip.close();
		try {
			new ZipExample().doGetZip();
			// Each entry lands at its own path with o put in front, so csvzip2/b/c.txt ends up at
			// ocsvzip2/b/c.txt and its missing folders are created.
			assertTrue(new File("ocsvzip").isDirectory());
			assertEquals("csvzip/a.txt", FileUtils.readFileToString(new File("ocsvzip/a.txt"), "UTF-8"));
			assertEquals("csvzip2/b/c.txt", FileUtils.readFileToString(new File("ocsvzip2/b/c.txt"), "UTF-8"));
		} finally {
			// Everything the test or doGetZip may create in the current folder is deleted, obin
			// included, even when an assertion fails.
			String[] made = { "test.zip", "obin", "ocsvzip", "ocsvzip2" };
			for (int i = 0; i < made.length; i++) {
				FileUtils.deleteQuietly(new File(made[i]));
			}
		}
	}
}
