/* Stand-in for the Nuxeo Platform: the translation of the application's messages. */
package org.nuxeo.ecm.platform.ui.web.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;

public final class ComponentUtils {

	/** The text of the key in the messages bundle, in the view root's locale, with the parameters. */
	public static String translate(FacesContext context, String messageId, Object... params) {
		Locale locale = context.getViewRoot().getLocale();
		ResourceBundle bundle = ResourceBundle.getBundle("messages", locale, Thread.currentThread().getContextClassLoader());
		return new MessageFormat(bundle.getString(messageId), locale).format(params);
	}
}
