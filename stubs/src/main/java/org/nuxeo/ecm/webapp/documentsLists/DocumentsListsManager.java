/* Stand-in for the Nuxeo Platform: the user's named lists of documents, such as the selection. */
package org.nuxeo.ecm.webapp.documentsLists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.nuxeo.ecm.core.api.DocumentModel;

public class DocumentsListsManager {

	public static final String CURRENT_DOCUMENT_SELECTION = "CURRENT_SELECTION";

	private final Map<String, List<DocumentModel>> lists = new HashMap<>();

	/** The named list, created empty the first time it is asked for. */
	public List<DocumentModel> getWorkingList(String name) {
		return lists.computeIfAbsent(name, key -> new ArrayList<>());
	}
}
