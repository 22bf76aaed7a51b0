/* Stand-in for the Nuxeo Platform: runs work with a system session of the same repository. */
package org.nuxeo.ecm.core.api;

public abstract class UnrestrictedSessionRunner {

	protected CoreSession session;

	protected UnrestrictedSessionRunner(CoreSession session) {
		this.session = session;
	}

	/** Runs run() with session set to a system session, then puts the user's session back. */
	public void runUnrestricted() throws ClientException {
		CoreSession userSession = session;
		session = userSession.getSystemSession();
		try {
			run();
		} finally {
			session = userSession;
		}
	}

	public abstract void run() throws ClientException;
}
