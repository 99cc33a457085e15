/*
 * Runs in a Spring web context loaded from logTailWebView-context.xml and checks the HTML log page
 * that LogTailWebView builds from buffered log4j output. It covers escaping, warning colours, cut
 * lines, the database section, the warning-only page and the plain export text. A second test
 * shuts down a log4j hierarchy in which one FixedBufferAppender is attached twice.
 */
package cjit.logger;

import static org.junit.Assert.*;

import cjit.logger.log4j.FixedBufferAppender;

import org.apache.log4j.Hierarchy;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.RootLogger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("logTailWebView-context.xml")
public class LogTailWebViewTest {

	@Test
	public void bufferedLogForThePage() {
		// The current static template is kept so it can be put back after the unreachable one has
		// been tried.
		JdbcTemplate db = LogTailWebView.getJdbcTemplate();
		// Setting the template through a new instance changes what the static getLog uses. With a
		// database it cannot reach, the page is still built but has no schema section.
		new LogTailWebView().setJdbcTemplate(new JdbcTemplate(new DriverManagerDataSource("jdbc:unreachable:")));
		assertFalse(LogTailWebView.getLog().contains("schema name:"));
		new LogTailWebView().setJdbcTemplate(db); // the database is back on the next view

		Logger log = Logger.getLogger("fs.logview");
		log.setLevel(Level.DEBUG);
		// A 300-character run of x, made by replacing the NULs of a new char[300].
		log.info("sql " + new String(new char[300]).replace('\0', 'x'));
		log.warn("disk <low>");
		log.info("job done");

		String page = LogTailWebView.getLog();
		int warn = page.indexOf("disk &lt;low&gt;");
		// Newest lines come first: the warning was logged before job done but appears after it.
		assertTrue(page.indexOf("job done") > 0 && warn > page.indexOf("job done"));
		// Takes the text from the last <br> before the warning up to the warning itself, that is,
		// the markup that opens the warning's line.
		String lineStart = page.substring(page.lastIndexOf("<br>", warn), warn);
		// Warning lines open with an orange, bolder span.
		assertTrue(lineStart.startsWith("<br><span style=\"color:orange;font-weight:bolder;\">"));
		assertFalse(lineStart.contains("xxx")); // a line cut at 300 chars keeps its line end

		assertTrue(page.contains("schema name: SA")); // the full database section

		// The warning page keeps the warning and drops the info lines.
		String warnPage = LogTailWebView.getWarnLog();
		assertTrue(warnPage.contains("disk &lt;low&gt;"));
		assertFalse(warnPage.contains("job done"));

		// The export keeps the text and holds @@@, but has no span or br tag in any letter case.
		String export = LogTailWebView.getLog4export(page);
		assertTrue(export.contains("job done") && export.contains("@@@"));
		assertFalse(export.contains("<span") || export.contains("</span>") || export.toLowerCase().contains("<br>"));
	}

	@Test
	public void shutdownClosingTheBufferTwice() {
		// Ten-entry buffer with a message-only layout. It is attached to both the root and
		// fs.audit, so shutdown closes it twice, and that must not throw.
		FixedBufferAppender buffer = new FixedBufferAppender(new PatternLayout("%m%n"), 10);
		Hierarchy logging = new Hierarchy(new RootLogger(Level.DEBUG));
		logging.getRootLogger().addAppender(buffer);
		logging.getLogger("fs.audit").addAppender(buffer);
		logging.getLogger("fs.audit").info("audit");
		logging.shutdown();
		// After shutdown the buffer gives an empty string even though one message was logged.
		assertEquals("", buffer.getLatentLog());
	}
}
