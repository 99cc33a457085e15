package cjit.crms.util.io;

import java.io.InputStream;

/**
 * <p>
 * 流提供接口
 * </p>
 */
public interface InputStreamProvider {

    /**
     * May return null when no stream can be supplied.
     */
    InputStream getInputStream();
}
