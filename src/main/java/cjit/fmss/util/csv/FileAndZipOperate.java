/*
 * Deletes directory trees, writes text to files, and builds zip archives from a file or directory
 * tree. deleteAllFileItem recurses depth-first, and delete applies it to each subdirectory of a
 * given path. The writeDataId overloads lock on an interned path string or on the writer, so
 * writers in one JVM that target the same path take turns. zip and javazip follow the same
 * recursive walk, one through the Apache Ant zip stream and the other through java.util.zip, and
 * name each entry relative to the input root.
 */
package cjit.fmss.util.csv;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;

public class FileAndZipOperate {

	
	/**
	 * 文件删除方法
	 * @param file
	 */
	public void deleteAllFileItem(File file){
		// A plain file is deleted at once. A directory has each child removed first and is deleted
		// last, because a non-empty directory cannot be deleted. A path that is neither a file nor
		// a directory, such as a missing one, is left alone.
		if(file.isFile()){
			file.delete();
		}else if(file.isDirectory()){
			File[] files = file.listFiles();
			// listFiles returns null when the directory cannot be read, and the check skips the
			// loop in that case.
			if((files != null) && (files.length > 0)){
				for(int i=0; i < files.length ; i++){
					deleteAllFileItem(files[i]);
				}
			}
			file.delete();
		}
	}
	
	/**
	 * 删除目录+文件方法
	 * @param delpath
	 */
	public void delete( String delpath ) {
		// Clears a directory by deleting the files directly inside it, handing subdirectories to
		// deleteAllFileItem, and then deleting the directory itself. A missing path or a plain
		// file path does nothing, and any exception is printed and swallowed.
		try {
			File file = new File(delpath);
			File[] fs=null;
			if (file.exists() == true) {
				if ( file.isDirectory() == true ){
					fs = file.listFiles() ; 
					if ( ( fs != null ) && ( fs.length > 0 ) ){
						for (int i=0; i<fs.length; i++){
							if ( fs[i].isDirectory() == true )
								deleteAllFileItem( fs[i] );
							else
								fs[i].delete();
						}
					}
					file.delete();
				}
			}	
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	 }
	 
	/*********************************************写文件**************************************/
	public void writeDataId(String filepath, String dataId, boolean append) throws IOException {
		// Locking on the interned path gives every caller that passes an equal path string one
		// shared monitor, so concurrent writes in this JVM do not interleave. The File overload
		// interns file.getPath(), so it shares this lock for equal paths.
		synchronized (filepath.intern()) {
			try {
				FileWriter fw = new FileWriter(filepath, append);
				try {
				fw.write(dataId);
				fw.flush();
				} finally {
				fw.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	public void writeDataId(File file, String dataId, boolean append) throws IOException {
		synchronized (file.getPath().intern()) {
			try {
				FileWriter fw = new FileWriter(file, append);
				try {
				fw.write(dataId);
				fw.flush();
				} finally {
				fw.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Writes through a writer the caller owns, without flushing or closing it, so the caller must
	 * do both. Synchronizing on the writer serializes threads that share it.
	 */
	public void writeDataId(FileWriter fw, String dataId) throws IOException {
		synchronized (fw) {
			try {
				fw.write(dataId);
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/*************************************压缩 **********************************************************/
	public  void zip(String inputFileName, String zipFileName) throws Exception {
		// The argument order here is input first, archive second, the reverse of the File overload
		// it delegates to.
		System.out.println(zipFileName);
        zip(zipFileName, new File(inputFileName));
    }
    
    public  void zip(String zipFileName, File inputFile) throws Exception {
        // The stream is closed in finally, so it is released even when the walk throws.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
        try {
        zip(out, inputFile, "");
        System.out.println("zip done");
        } finally {
        out.close();
        }
    }
    
    /**
     * Names entries relative to the root. A directory holding a.txt and sub/b.txt yields entries
     * "/", "a.txt", "sub/" and "sub/b.txt", because the root call starts with an empty base that
     * stays empty for its children.
     */
    public  void zip(ZipOutputStream out, File f, String base) throws Exception {
    	if (f.isDirectory()){
            File[] fl = f.listFiles();
            if (fl == null) {
                throw new IOException("cannot list " + f);
            }
            out.putNextEntry(new ZipEntry(base + "/"));
            base = base.length() == 0 ? "" : base + "/";
            for (int i = 0; i < fl.length; i++) {
            	zip(out, fl[i], base + fl[i].getName());
            }
        } else {
            out.putNextEntry(new ZipEntry(base));
            FileInputStream in = new FileInputStream(f);
            try {
            System.out.println("base is-----------:"+base);
            int b;
            // Copies one byte per read until read() returns -1 at end of file.
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            } finally {
            in.close();
            }
        }
    }
    
    /******************************用java自带的压缩工具类进行压缩******************************************/
    public  void javazip(String inputFileName, String zipFileName) throws Exception {
		System.out.println(zipFileName);
        javazip(zipFileName, new File(inputFileName));
    }
    
    public  void javazip(String zipFileName, File inputFile) throws Exception {
        java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new FileOutputStream(zipFileName));
        try {
        javazip(out, inputFile, "");
        System.out.println("javazip done");
        } finally {
        out.close();
        }
    }
    
    /**
     * Mirrors the walk in zip step for step, so both methods give the same entry names for the
     * same tree.
     */
    public  void javazip(java.util.zip.ZipOutputStream out, File f, String base) throws Exception {
    	if (f.isDirectory()) {
            File[] fl = f.listFiles();
            if (fl == null) {
                throw new IOException("cannot list " + f);
            }
            out.putNextEntry(new ZipEntry(base + "/"));
            base = base.length() == 0 ? "" : base + "/";
            for (int i = 0; i < fl.length; i++) {
            	javazip(out, fl[i], base + fl[i].getName());
            }
        } else {
            out.putNextEntry(new ZipEntry(base));
            FileInputStream in = new FileInputStream(f);
            try {
            System.out.println(base);
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            } finally {
            in.close();
            }
        }
    }
    
    
    
    /**
     * Runs a sample that makes sure the target directory exists and accumulates text in a buffer.
     * Whenever the buffer's byte length equals bufferSize, it writes the buffer to a new
     * date-stamped, numbered file. It then archives the directory with javazip.
     */
    public static void main(String[] args) {
    	
    	String zipFileName = "D:\\test.zip";
		FileAndZipOperate fa = new FileAndZipOperate();
		String templateFileName = "F:\\Tomcat5\\webapps\\psa\\WEB-INF\\classes\\reporttemplate\\";
		File templateDir = new File(templateFileName);
		System.err.println(""+templateFileName);
		try{
			//创建目录
			if(!templateDir.exists()){
				templateDir.mkdir();
			}
			
			Calendar time = Calendar.getInstance();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        	String nowDates = format.format(time.getTime());
        	
			int index = 1;
			int bufferSize = 50;
			String fileName = "";
			StringBuffer sb = new StringBuffer();
			for(int i=0 ; i<100 ; i++){
				//创建文件
				fileName = new StringBuffer("\ufffd\ufffd\u0771\ufffd\ufffd\ufffd_PSAReport_").append(nowDates).append("_").append(index).append(".txt").toString();
				sb.append("");
				// getBytes uses the platform default charset, so the byte length compared with
				// bufferSize depends on that charset.
				if(sb.toString().getBytes().length == bufferSize){
					System.err.println(templateFileName+"\u0434\ufffd\ufffd\ufffd\u04bb\ufffd\ufffd\ufffd\u013c\ufffd:"+fileName);
					fa.writeDataId(templateFileName+fileName, sb.toString(), false);
					// index grows after each written file, so every file in a run gets a distinct
					// number in its name.
					index ++;
					sb = new StringBuffer();
				}
			}
			//压缩文件
			fa.javazip(templateFileName, zipFileName);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
}
