package cjit.crms.util;

import java.lang.reflect.Field;

public class ClassUtil {

	// 在类及其父类中查找名为 name 的属性,没有时返回 null; stopClass 为 null 时查到 Object 为止
	public static Field getField(Class clazz, String name, Class stopClass) {
		// stopClass itself is never searched.
		for (Class c = clazz; c != null && c != stopClass; c = c.getSuperclass()) {
			try {
				// Sees private fields but not inherited ones, hence the walk; the nearest class
				// wins, hiding same-named parent fields.
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// 继续查找父类
			}
		}
		return null;
	}
}
