/* Stand-in for the Nuxeo Platform: the documents a query returns. */
package org.nuxeo.ecm.core.api;

import java.util.ArrayList;

public class DocumentModelList extends ArrayList<DocumentModel> {
}
