package cjit.crms.util.xml;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

public class Config {
	
    private Document document = null;
    
    private Map cache = Collections.synchronizedMap(new HashMap());
    
    public Config(Document document){ 
    	this.document = document;
    }
    
    /*
	 * 如果缓存中没有，就放入缓存中
	 * @param key
	 * @param valueProvider
	 */
    private String getCache(String key, ValueProvider valueProvider) {
        // First read through the synchronized map, then a second read under the map's own lock, so the
        // provider runs at most once per key while the cached value is non-null.
        String value = (String) cache.get(key);
        if ( value == null ) {
            synchronized ( cache ){
				value = (String) cache.get(key);
				if ( value == null ) {
				    // A null result is stored but reads as a miss, so a failing xPath is looked up
				    // again on every call.
				    value = valueProvider.getValue(key);
				    cache.put(key, value);
				}
			}
		}
        return value;
    }
    
   
    /*
     *得到xpath对应的值
     *@param xPath
     */
	public String getXpathValue(String xPath) {
		String value =  getCache(xPath, new ValueProvider() {

			// Any failure, including a null node for an xPath with no match, is printed and turns
			// into null.
			public String getValue(String xPath) {
		         Element root;
		 		try {
		 			root = document.getRootElement();
		 			Node node = root.selectSingleNode(xPath);
					return node.getStringValue().trim();
				} catch (Exception e) {
					e.printStackTrace();
				}
		        return null;
			}
			
		});
		return value;

	}
    
    interface ValueProvider{
    	public String getValue(String key);
    }
}
