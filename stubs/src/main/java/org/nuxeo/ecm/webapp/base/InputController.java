/* Stand-in for the Nuxeo Platform: the base of page controllers, with what the host injects. */
package org.nuxeo.ecm.webapp.base;

import java.security.Principal;

import org.jboss.seam.annotations.In;
import org.nuxeo.ecm.platform.ui.web.api.NavigationContext;

public abstract class InputController {

	@In(create = true)
	protected transient NavigationContext navigationContext;

	@In(create = true)
	protected transient Principal currentUser;
}
