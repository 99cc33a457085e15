/*
 * Opens the named resource through this class's class loader at each call, returning null when the
 * loader finds no such resource; the caller owns and must close each stream.
 */
package cjit.crms.util.io;

import java.io.InputStream;

/**
 * <p>
 * 从CLASS PATH 中提供流，该文件需由环境变量提供，如CLASS PATH中能否不能查找
 * 要读取的文件，返回NULL
 * </p>
 */
public class ClassPathInputStreamProvider implements InputStreamProvider {

    private String classPath = null;

    public ClassPathInputStreamProvider(String classPath) {
        this.classPath = classPath;
    }

    public InputStream getInputStream() {
        return this.getClass().getClassLoader().getResourceAsStream(classPath);
    }
}
