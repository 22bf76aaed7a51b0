/* Stand-in for JBoss Seam: the precedence of a component among those of the same name. */
package org.jboss.seam.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Install {
	int FRAMEWORK = 10;

	int precedence();
}
