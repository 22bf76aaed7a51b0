/* Stand-in for the Nuxeo Platform: a reference to a document by its id. */
package org.nuxeo.ecm.core.api;

public class DocumentRef {

	private final String id;

	public DocumentRef(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
