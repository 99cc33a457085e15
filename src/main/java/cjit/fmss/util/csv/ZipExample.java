/*
 * Reads and writes zip archives at fixed paths using java.util.zip, plus one writer variant for
 * the org.apache.tools.zip stream. doGetZip walks test.zip entry by entry, checks each target path
 * with resolveEntryFile, and then extracts the entry. doPutZip and the doZipFile overloads each
 * start one entry per call and stream bytes into it through copy; main uses this to build an
 * archive. Callers own the zip streams passed to doZipFile and must close them to finish the
 * archive.
 */
package cjit.fmss.util.csv;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

public class ZipExample {
	private static final Logger logger = Logger.getLogger(ZipExample.class);

	public void doGetZip() throws FileNotFoundException, IOException {
		// Paths are relative to the process working directory.
		FileInputStream fis = new FileInputStream("test.zip");
		ZipInputStream zis = new ZipInputStream(fis);
		FileOutputStream fos = null;
		try {
		ZipEntry ent = zis.getNextEntry();
		File fd = new File("obin");
		if (!fd.exists()) {
			fd.mkdir();
		}
		while (ent != null) {
			if(logger.isDebugEnabled()){
				logger.debug("doGetZip() - o"+ent.getName());
			}
			// Each entry is written under the current directory with an "o" prefix on its name,
			// not inside the "obin" directory created above.
			// A folder entry is made as a folder; a file gets its missing parent folders first.
			File out = resolveEntryFile(new File("."), "o" + ent.getName());
			if (ent.isDirectory()) {
				out.mkdirs();
			} else {
				out.getParentFile().mkdirs();
				fos = new FileOutputStream(out);
				copy(zis, fos);
				fos.close();
			}
			ent = zis.getNextEntry();
		}
		} finally {
		if (fos != null) {
			fos.close();
		}
		zis.close();
		fis.close();
		}
	}

	/**
	 * Canonicalizes both paths so that ".." and links are resolved, then requires the target to
	 * lie strictly below base. The trailing separator stops a sibling such as /work2 from passing
	 * for /work. A name that resolves to base itself, such as oa/.., is rejected too.
	 */
	private static File resolveEntryFile(File base, String name) throws IOException {
		String basePath = base.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		File target = new File(base, name).getCanonicalFile();
		if (!target.getPath().startsWith(prefix)) {
			throw new IOException("Zip entry is outside of the target directory: " + name);
		}
		return target;
	}

	public void doPutZip() throws FileNotFoundException, IOException {
		FileOutputStream fos = new FileOutputStream("E:/test.zip");
		ZipOutputStream zos = new ZipOutputStream(fos);
		try {
		doZipFile(zos, "E:/ttt/1.txt");
		doZipFile(zos, "E:/ttt/2.txt");
		doZipFile(zos, "E:/ttt/3.txt");
		} finally {
		// Closing the zip stream writes the archive's central directory, so it must come before
		// fos is closed.
		zos.close();
		fos.close();
		}
	}

	public void doZipFile(ZipOutputStream zos, String fn)
			throws FileNotFoundException, IOException {

		// The entry name is the full path string as given, with drive and folders included.
		ZipEntry ent = new ZipEntry(fn);
		FileInputStream fis = new FileInputStream(fn);
		try {
		zos.putNextEntry(ent);
		copy(fis, zos);
		} finally {
		fis.close();
		}
	}

	public void doZipFile(ZipOutputStream zos, String fn, byte[] buffer)
			throws FileNotFoundException, IOException {

		ZipEntry ent = new ZipEntry(fn);
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		zos.putNextEntry(ent);
		copy(bais, zos);
		bais.close();
	}
	
	/**
	 * Writes the stream as a zip entry, with GBK-encoded entry names.
	 */
	public void doZipFile(org.apache.tools.zip.ZipOutputStream zos, String filename, InputStream fis)
			throws FileNotFoundException, IOException {

		org.apache.tools.zip.ZipEntry ent = new org.apache.tools.zip.ZipEntry(filename);
		zos.setEncoding("GBK");
		try {
		zos.putNextEntry(ent);
		copy(fis, zos);
		} finally {
		fis.close();
		}
	}

	/**
	 * Moves one byte per read call until end of stream; neither stream is closed here.
	 */
	public static void copy(InputStream input, OutputStream output)
			throws IOException {
		int b = input.read();
		while (b != -1) {
			output.write(b);
			b = input.read();
		}
	}

	public static void main(String[] args) {
		ZipExample ze = new ZipExample();
		try {
			ze.doPutZip();
		} catch (FileNotFoundException ex) {
			logger.error("main(String[])", ex);
		} catch (IOException ex) {
			logger.error("main(String[])", ex);
		}
	}

}
