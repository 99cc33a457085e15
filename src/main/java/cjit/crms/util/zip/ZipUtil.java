/*
 * Extracts zip archives, decoding entry names as GB2312. unzip writes every entry under an output
 * folder, checking each target path first, and getZipEntriesStreamMap instead hands back open
 * input streams keyed by bare file name. main runs the map method on a fixed archive and copies
 * each stream into a fixed folder.
 */
package cjit.crms.util.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.springframework.util.FileCopyUtils;

public class ZipUtil {

	private final static Logger logger = Logger.getLogger(ZipUtil.class);	
			
	public static final String DEFAULT_UNZIP_CHARSET="GB2312";
	
	/**
	 * output_path is joined to each entry name with no separator added, so it needs a trailing
	 * one: "/out" and "x.txt" would give "/outx.txt".
	 */
	public void unzip(String zipFileURL,String output_path) throws IOException{

		//建立基本目录
		mikdir(output_path);
		ZipFile zip = new ZipFile(zipFileURL,DEFAULT_UNZIP_CHARSET);
		try {
		// 得到该压缩包里面所有的条目
		java.util.Enumeration enu = zip.getEntries();
		while (enu.hasMoreElements()) {
			
			ZipEntry entry = (ZipEntry) enu.nextElement();
			String fileLocation = output_path + entry.getName();
			// Runs before any file or folder is made, so one entry whose path leaves output_path
			// stops the whole extraction with an IOException, though entries already written stay
			// on disk.
			checkInsideOutputPath(output_path, fileLocation, entry.getName());
			if(entry.isDirectory()){
				if(logger.isDebugEnabled())logger.debug("unzip(String, String) - make dir:"+fileLocation);
				
				File f = new File(fileLocation);
				f.mkdir();
			}else{
				if(logger.isDebugEnabled())logger.debug("unzip(String, String) - extra file:"+fileLocation);
				
				File f = new File(fileLocation);
				try{
					f.createNewFile();
				}
				catch (IOException e){
					// createNewFile fails when the parent folder is missing; mkdirs makes it with
					// all missing levels.
					if (entry.getName().indexOf(File.separator) != -1 || entry.getName().indexOf("/") != -1 ){
						// Keeps the folder part of the entry name, taking the last system
						// separator if present and otherwise the last "/"; "a/b/c.txt" gives
						// "a/b".
						String fileDir = entry.getName().substring(0, entry.getName().lastIndexOf(File.separator)!=-1 ? entry.getName().lastIndexOf(File.separator) : entry.getName().lastIndexOf("/"));
						f = new File(output_path+fileDir);
						f.mkdirs();
						f = new File(fileLocation);
						f.createNewFile();
					}
				}
				FileOutputStream fos = new FileOutputStream(f);
				InputStream is = null;
				try {
				// Copies in 8196-byte chunks until read returns -1; both streams are closed
				// afterwards, also when the copy fails.
				byte buffer[] = new byte[8196];
				is = zip.getInputStream(entry);
				for (int len = is.read(buffer, 0, 8196); len != -1; len = is
						.read(buffer, 0, 8196)) {
					fos.write(buffer, 0, len);
				}
				} finally {
					fos.close();
					if (is != null) is.close();
				}
			}
			
		}
		} finally {
			zip.close();
		}

	}

	/*
	 * 以去掉目录后的文件名为键，得到各条目的输入流；子目录中不含"."的条目跳过
	 */
	public Map getZipEntriesStreamMap(ZipFile zipFile) throws IOException {	   
		// Entries with no folder part keep their full name, even a folder name; the caller owns
		// the returned streams, which read from zipFile, so it must keep zipFile open until it has
		// read and closed them.
		Map resultMap = new HashMap();
		Enumeration enu = zipFile.getEntries();
		while (enu.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) enu.nextElement();
			// A stream is opened for every entry; those skipped or overwritten below are closed.
			InputStream is = zipFile.getInputStream(entry);
			String fileName = entry.getName();
			if (fileName.indexOf(File.separator)!=-1 || fileName.indexOf("/") != -1){
				if (fileName.indexOf(".")!=-1){
					// Cuts the name after its last separator: "a/b/c.txt" becomes "c.txt", so
					// same-named files in different folders share one key and the later entry
					// wins.
					fileName = entry.getName().substring(entry.getName().lastIndexOf(File.separator)!=-1 ? entry.getName().lastIndexOf(File.separator)+1 : entry.getName().lastIndexOf("/")+1,entry.getName().length());
				}else{is.close();continue;}
			}
			InputStream old = (InputStream) resultMap.put(fileName,is);
			if (old != null) old.close();
		}
		return resultMap;
	}



	/**
	 * Compares canonical paths, so ".." and links are resolved first: with output_path "/out/",
	 * entry "../x" resolves to "/x", which does not start with "/out/" and is rejected.
	 */
	private static void checkInsideOutputPath(String output_path, String fileLocation, String entryName) throws IOException {
		String base = new File(output_path).getCanonicalPath();
		// The separator is added back so "/out/" does not accept a sibling such as "/outside/a";
		// without a trailing separator on output_path the check is a plain prefix test.
		if ((output_path.endsWith("/") || output_path.endsWith(File.separator)) && !base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		String target = new File(fileLocation).getCanonicalPath();
		if (!target.startsWith(base)) {
			throw new IOException("zip entry is outside the output directory: " + entryName);
		}
	}

	/**
	 * Creates the folder with all missing parents; when the path already names a folder nothing
	 * happens.
	 */
	public void mikdir(String output_path) {
		File temp = new File(output_path);
		if (!temp.isDirectory()) {
			temp.mkdirs();
		}
	}
	
	/**
	 * main
	 *
	 */
	public static void main(String[] args) throws IOException {
		ZipUtil zu = new ZipUtil();

		ZipFile zf = new ZipFile("E:/path/abc/20071231.zip");
		Map entryMap = zu.getZipEntriesStreamMap(zf);
		String basedir = "D:\\test";
		zu.mikdir(basedir);
		Iterator iter =	entryMap.keySet().iterator();
		while (iter.hasNext()) {
			String fileName = (String)iter.next();
			if(logger.isDebugEnabled())logger.debug("main(String[]) - "+fileName);
			
			File file = new File(basedir+File.separator+fileName);
			file.createNewFile();
			FileOutputStream fo = new FileOutputStream(file);
			// Spring's FileCopyUtils.copy closes both the entry stream and the file stream once
			// the copy ends.
			FileCopyUtils.copy((InputStream)entryMap.get(fileName),fo);
			}

	
	}
}
