/*
 * Opens a new FileInputStream on the given path at each call and turns a file that is missing or
 * cannot be opened into null; the caller must close the stream.
 */
package cjit.crms.util.io;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * <p>
 * 根据指定路径，创建候INPUTSTREAM
 * </p>
 */
public class FileInputStreamProvider implements InputStreamProvider {
    private String fileName = null;

    public FileInputStreamProvider(String fileName) {
        this.fileName = fileName;
    }

    public InputStream getInputStream() {
        try {
            return new FileInputStream(fileName);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
