/* Stand-in for the Nuxeo Platform: the value an upload component submits. */
package org.nuxeo.ecm.platform.ui.web.component.file;

public class InputFileInfo {

	private final String filename;

	public InputFileInfo(String filename) {
		this.filename = filename;
	}

	public String getFilename() {
		return filename;
	}
}
