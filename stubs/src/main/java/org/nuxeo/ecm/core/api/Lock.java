/* Stand-in for the Nuxeo Platform: the lock set on a document. */
package org.nuxeo.ecm.core.api;

public class Lock {

	private final String owner;

	public Lock(String owner) {
		this.owner = owner;
	}

	public String getOwner() {
		return owner;
	}
}
