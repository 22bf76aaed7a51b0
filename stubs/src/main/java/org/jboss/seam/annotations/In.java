/* Stand-in for JBoss Seam: a field injected from the context variable of the same name. */
package org.jboss.seam.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface In {
	boolean create() default false;

	boolean required() default true;
}
