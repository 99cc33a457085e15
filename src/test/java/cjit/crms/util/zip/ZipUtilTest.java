/*
 * Builds zip files with the Ant zip classes in a shared work folder and checks ZipUtil against
 * them. unzip has to create missing parent folders and refuse an entry that leads out of the
 * output folder. getZipEntriesStreamMap has to give one stream per file of a zip written by
 * FileAndZipOperate.zip.
 */
package cjit.crms.util.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cjit.fmss.util.csv.FileAndZipOperate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;
import org.junit.Test;

public class ZipUtilTest {

	/**
	 * Work folder shared by the tests; each one uses its own zip name and output subfolder so that
	 * none reads another's files.
	 */
	private static final String DIR = "target/tmp-ut-zip/";

	/**
	 * Names ending in / become folder entries with no data. Each other entry holds its own name as
	 * UTF-8 text, so any unzipped file can be checked against its path.
	 */
	private static String zip(String name, String[] entries) throws IOException {
		new File(DIR).mkdirs();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(DIR + name));
		for (int i = 0; i < entries.length; i++) {
			out.putNextEntry(new ZipEntry(entries[i]));
			if (!entries[i].endsWith("/")) {
				out.write(entries[i].getBytes("UTF-8"));
			}
		}
		out.close();
		return DIR + name;
	}

	@Test
	public void unzipMakesFoldersAndFiles() throws Exception {
		// "x/y/z.txt" comes with no folder entries.
		new ZipUtil().unzip(zip("in.zip", new String[] {"dir/", "dir/a.txt", "b.txt", "x/y/z.txt"}), DIR + "out/");
		assertTrue(new File(DIR + "out/dir").isDirectory());
		assertEquals("x/y/z.txt", FileUtils.readFileToString(new File(DIR + "out/x/y/z.txt"), "UTF-8"));
		assertEquals("dir/a.txt", FileUtils.readFileToString(new File(DIR + "out/dir/a.txt"), "UTF-8"));
		assertEquals("b.txt", FileUtils.readFileToString(new File(DIR + "out/b.txt"), "UTF-8"));
	}

	@Test
	public void unzipRefusesAnEntryOutsideTheOutputFolder() throws Exception {
		try {
			// The single entry ../x would resolve to DIR itself, one level above out2/, so unzip
			// has to throw IOException.
			new ZipUtil().unzip(zip("bad.zip", new String[] {"../x"}), DIR + "out2/");
			fail();
		} catch (IOException expected) {
		}
		// The refused entry must not leave a file behind at DIR/x.
		assertFalse(new File(DIR + "x").exists());
	}

	@Test
	public void zippedFolderGivesOneStreamPerFileByBaseName() throws Exception {
		FileUtils.writeStringToFile(new File(DIR + "src/a.txt"), "A", "UTF-8");
		FileUtils.writeStringToFile(new File(DIR + "src/sub/c.txt"), "C", "UTF-8");
		// The source folder holds a.txt at the top and c.txt in the sub folder.
		new FileAndZipOperate().zip(DIR + "src", DIR + "folder.zip");
		ZipFile zf = new ZipFile(DIR + "folder.zip");
		// The map is keyed by bare file name, so sub/c.txt is found as c.txt. Two keys means one
		// per file.
		Map m = new ZipUtil().getZipEntriesStreamMap(zf);
		assertEquals(2, m.size());
		assertEquals("A", IOUtils.toString((InputStream) m.get("a.txt"), "UTF-8"));
		assertEquals("C", IOUtils.toString((InputStream) m.get("c.txt"), "UTF-8"));
		// Both streams are read in full before the ZipFile they come from is closed.
		zf.close();
	}
}
