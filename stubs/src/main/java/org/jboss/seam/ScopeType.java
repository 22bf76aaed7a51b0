/* Stand-in for JBoss Seam: the scope of a component. */
package org.jboss.seam;

public enum ScopeType {
	CONVERSATION
}
