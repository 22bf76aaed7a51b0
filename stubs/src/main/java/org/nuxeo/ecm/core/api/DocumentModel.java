/* Stand-in for the Nuxeo Platform: a document, its values held under their NXQL names. */
package org.nuxeo.ecm.core.api;

import java.util.HashMap;
import java.util.Map;

import org.nuxeo.ecm.core.api.model.Property;

public class DocumentModel {

	private final String id;
	private final String type;
	private final Map<String, Object> values = new HashMap<>();
	private Lock lock;

	public DocumentModel(String id, String type, String parentId, String title) {
		this.id = id;
		this.type = type;
		values.put("ecm:parentId", parentId);
		values.put("dc:title", title);
		values.put("ecm:currentLifeCycleState", "project");
		values.put("ecm:isCheckedInVersion", 0);
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public DocumentRef getRef() {
		return new DocumentRef(id);
	}

	public DocumentRef getParentRef() {
		return new DocumentRef((String) values.get("ecm:parentId"));
	}

	public Lock getLockInfo() {
		return lock;
	}

	public void setLock(String owner) {
		lock = new Lock(owner);
	}

	/**
	 * A name with no value gives a Property holding null here, where Nuxeo throws for an unknown
	 * property.
	 */
	public Property getProperty(String name) {
		return new Property(values.get(name));
	}

	public void setPropertyValue(String name, Object value) {
		values.put(name, value);
	}
}
