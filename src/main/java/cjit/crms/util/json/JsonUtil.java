/*
 * Converts Java objects, arrays and collections to JSON text with json-lib, and parses JSON text
 * back into beans or lists of beans. Each serialization call builds its own JsonConfig. In that
 * config, dates become strings through DateToStringValueProcessor. When collections are excluded,
 * CollectionPropertyFilter drops array- or collection-typed fields. Null input gives "{}", empty
 * arrays and collections give "[]", other arrays and collections go through JSONArray, and
 * everything else goes through JSONObject.
 */
package cjit.crms.util.json;

import cjit.crms.util.ClassUtil;
import cjit.crms.util.date.DateUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;
import net.sf.json.util.PropertyFilter;

import org.apache.commons.collections.CollectionUtils;

public class JsonUtil {
	
	/**
	 * Without a target class, json-lib builds a dynamic bean from the JSON object's properties.
	 */
	public static Object getObjectFromJsonString(String jsonString) {
		JSONObject jsonObject = JSONObject.fromObject(jsonString);
		return JSONObject.toBean( jsonObject);
	}


	public static String toJsonString(Object obj) {
		return toJsonString(obj, true);
	}
	
	public static String toJsonString(Object obj, boolean includeCollection) {
		if (obj == null) {
			return "{}";
		}
		// An empty array returns "[]" before any config is built.
		if (obj.getClass().isArray() && (obj == null || Array.getLength(obj) == 0)) {
			return "[]";
		}
		if (obj instanceof Collection && CollectionUtils.isEmpty((Collection)obj)) {
			return "[]";
		}
		JsonConfig config = new JsonConfig();
		// 注册json日期解析器
		DateToStringValueProcessor myDateValueProcessor = new DateToStringValueProcessor();
		// Date, java.sql.Date and java.sql.Timestamp values are written as strings by
		// DateToStringValueProcessor rather than expanded as beans.
		config.registerJsonValueProcessor(Date.class, myDateValueProcessor);
		config.registerJsonValueProcessor(java.sql.Date.class, myDateValueProcessor);
		config.registerJsonValueProcessor(java.sql.Timestamp.class, myDateValueProcessor);
		// 不生成属性对应值为集合的内容
		if (!includeCollection) {
			// In json-lib, a filter returning true drops the property, so this filter is installed
			// only when the caller turns collections off.
			CollectionPropertyFilter filter = new CollectionPropertyFilter();
			config.setJsonPropertyFilter(filter);
		}
		// 根据Array类型解析
		if (obj.getClass().isArray()) {
			return toJsonStringByArray(obj, config);
		}
		// 根据Collection类型解析
		if (obj instanceof Collection) {
			return toJsonStringByArray(obj, config);
		}
		JSONObject jsonObject = JSONObject.fromObject(obj, config);
		return jsonObject.toString();
	}

	private static String toJsonStringByArray(Object arr, JsonConfig config) {
		JSONArray jsonArray = JSONArray.fromObject(arr, config);
		return jsonArray.toString();
	}

	private static class CollectionPropertyFilter implements PropertyFilter {
		public boolean apply(Object source, String name, Object value) {
			// A property with no matching field (f is null) is kept. Only fields declared as an
			// array or a Collection subtype return true and are dropped; for example, a List field
			// is removed but a String field is not.
			Field f = ClassUtil.getField(source.getClass(), name, null);
			if (f == null) {
				return false;
			}
			if (!f.getType().isArray()) {
				Class type = f.getType();
				if (!Collection.class.isAssignableFrom(type)) {
					return false;
				}
			}
			return true;
		}
	}
	private static class DateToStringValueProcessor implements JsonValueProcessor {

		public Object processArrayValue(Object value, JsonConfig jsonConfig) {
			if (value == null) {
				return null;
			}
			Date d = null;
			// java.sql.Date is copied into a plain Date by its millisecond time. Timestamp, as a
			// java.util.Date subclass, falls to the next branch, and any other value yields null.
			if (value instanceof java.sql.Date) {
				d = new Date(((java.sql.Date) value).getTime());
			} else if (value instanceof java.util.Date) {
				d = (Date) value;
			}
			if (d != null) {
				return DateUtil.getCrmsDateString(d);
			}
			return null;
		}

		public Object processObjectValue(String key, Object value, JsonConfig jsonConfig) {
			return processArrayValue(value, jsonConfig);
		}

	}
	
	public static List getListFromJsonString(String jsonString, Class pojoClass){
		 
		JSONArray jsonArray = JSONArray.fromObject(jsonString);
		List list = new ArrayList(); 
		// Each element is converted to a pojoClass instance in order; an empty array gives an
		// empty list.
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);   
			Object pojoValue = JSONObject.toBean(jsonObject, pojoClass);
			list.add(pojoValue);
		}
		
		return  list;
	}
}
