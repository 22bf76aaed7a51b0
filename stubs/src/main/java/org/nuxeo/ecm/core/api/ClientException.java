/* Stand-in for the Nuxeo Platform: a repository error. */
package org.nuxeo.ecm.core.api;

public class ClientException extends Exception {

	public ClientException(String message) {
		super(message);
	}
}
