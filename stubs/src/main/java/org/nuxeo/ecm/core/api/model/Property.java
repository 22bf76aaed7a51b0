/* Stand-in for the Nuxeo Platform: a document value; a complex one is a map of its fields. */
package org.nuxeo.ecm.core.api.model;

import java.util.Map;

public class Property {

	private final Object value;

	public Property(Object value) {
		this.value = value;
	}

	public Property get(String name) {
		return new Property(value instanceof Map ? ((Map<?, ?>) value).get(name) : null);
	}

	public Object getValue() {
		return value;
	}
}
