/* Stand-in for JBoss Seam: its part in creating a component, the injection of the @In fields. */
package org.jboss.seam;

import java.lang.reflect.Field;
import java.util.Map;

import org.jboss.seam.annotations.In;

public final class Injector {

	/**
	 * Instantiates the class and sets each @In field, up through the superclasses, to the context
	 * variable of the field's name.
	 */
	public static <T> T create(Class<T> type, Map<String, ?> context) throws ReflectiveOperationException {
		T component = type.getDeclaredConstructor().newInstance();
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(In.class)) {
					field.setAccessible(true);
					field.set(component, context.get(field.getName()));
				}
			}
		}
		return component;
	}
}
