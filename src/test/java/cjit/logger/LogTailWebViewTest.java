package cjit.logger;

import static org.junit.Assert.*;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("logTailWebView-context.xml")
public class LogTailWebViewTest {

	@Test
	public void bufferedLogForThePage() {
		Logger log = Logger.getLogger("fs.logview");
		log.setLevel(Level.DEBUG);
		log.info("sql " + new String(new char[300]).replace('\0', 'x'));
		log.warn("disk <low>");
		log.info("job done");

		String page = LogTailWebView.getLog();
		int warn = page.indexOf("disk &lt;low&gt;");
		assertTrue(page.indexOf("job done") > 0 && warn > page.indexOf("job done"));
		String lineStart = page.substring(page.lastIndexOf("<br>", warn), warn);
		assertTrue(lineStart.startsWith("<br><span style=\"color:orange;font-weight:bolder;\">"));
		assertFalse(lineStart.contains("xxx")); // a line cut at 300 chars keeps its line end

		String warnPage = LogTailWebView.getWarnLog();
		assertTrue(warnPage.contains("disk &lt;low&gt;"));
		assertFalse(warnPage.contains("job done"));

		String export = LogTailWebView.getLog4export(page);
		assertTrue(export.contains("job done") && export.contains("@@@"));
		assertFalse(export.contains("<span") || export.contains("</span>") || export.toLowerCase().contains("<br>"));
	}
}
