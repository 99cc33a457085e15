/*
 * Parses an XML file into a dom4j Document once per file name and hands out one shared Config
 * built on it. getConfig checks the synchronized map, then checks again under the map's lock
 * before opening a stream, so concurrent first calls for one name parse the file once.
 * getInuptStream supplies the stream from the file system, or from the classpath when no such file
 * exists. A file that cannot be opened or parsed yields null and is not cached, so a later call
 * tries it again.
 */
package cjit.crms.util.xml;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public final class ConfigManager {
    /**
     * Keyed by the exact string passed in, so two spellings of one path are parsed and cached
     * separately.
     */
    private static Map cache = Collections.synchronizedMap(new HashMap());
    
    /*
     * 读取并缓存指定文件的配置，解析失败时返回null
     */
	public static Config getConfig(String fileName){
        Config config = (Config)cache.get(fileName);
        if (config == null) {
            synchronized (cache) {
                config = (Config)cache.get(fileName);
                if (config != null) {
                    return config;
                }
                InputStream is = getInuptStream(fileName);
                
                Document document = null;
    			
				// 创建解析器,用于解析xml文件
				SAXReader reader = new SAXReader();
				// 不解析外部实体
				try {
					// These features stop external general and parameter entities from being
					// fetched during read; if the parser rejects one, the error is only printed
					// and parsing goes on.
					reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (SAXException e) {
					e.printStackTrace();
				}

				try {
					document = reader.read(is);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					IOUtils.closeQuietly(is);
				}
				if (document == null) {
					return null;
				}
                config = new Config(document);
                cache.put(fileName, config);
            }
        }
        return config;
    }
	
	/**
	 * The classpath lookup uses a name without a leading slash relative to this class's package;
	 * when nothing is found it returns null, reader.read then throws, and getConfig returns null.
	 */
	private static InputStream getInuptStream(String fileName) {
	    InputStream is = null;
	    try {
	        is = new FileInputStream(fileName);
	        if (is == null){
	            is = fileName.getClass().getResourceAsStream(fileName);
	        }
	    } catch (FileNotFoundException e) {
	        is = ConfigManager.class.getResourceAsStream(fileName);
	    }
	    return is;
	}
}
