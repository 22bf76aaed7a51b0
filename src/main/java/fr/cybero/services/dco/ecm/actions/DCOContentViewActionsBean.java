/*
 * Decides whether content view actions are available by combining lock checks, permissions and
 * lifecycle state for the current document, its parent or the current selection. Every check ends
 * in isNotLockedOrIsLockOwner, which passes when a document has no lock or is locked by the
 * current user. The selection methods read the selection working list from documentsListsManager
 * and return true only when the current document passes, the list is non-empty and every selected
 * document passes. The navigationContext and currentUser fields they read are inherited from
 * InputController.
 */
package fr.cybero.services.dco.ecm.actions;

import java.io.Serializable;
import java.util.List;

import org.jboss.seam.ScopeType;
import org.jboss.seam.annotations.In;
import org.jboss.seam.annotations.Install;
import org.jboss.seam.annotations.Name;
import org.jboss.seam.annotations.Scope;
import org.nuxeo.ecm.core.api.ClientException;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.Lock;
import org.nuxeo.ecm.webapp.base.InputController;
import org.nuxeo.ecm.webapp.documentsLists.DocumentsListsManager;

/**
 * Bean of DCOContentViewActions
 * 
 */
@Name("dcoCVActions")
@Scope(ScopeType.CONVERSATION)
@Install(precedence = Install.FRAMEWORK)
public class DCOContentViewActionsBean extends InputController implements DCOContentViewActions, Serializable {
	
	/**
	 * UID.
	 */
	private static final long serialVersionUID = 1L;
	
	// Doc type
	private static String FICHIER_CONF_TYPE = "DCOFichierConfidentiel";
	/**
	 * Only documents of these two types can be deleted from a selection, while the validate and
	 * process selections accept only the first type.
	 */
	private static String DEPOT_TYPE = "DCODepotConfidentiel";
	
	/**
	 * Documents lists manager.
	 */
	@In(create = true)
	protected transient DocumentsListsManager documentsListsManager;
	
	// Document manager
	@In(create = true, required = false)
	protected transient CoreSession documentManager;

	/**
	 * True if the current document is not locked or is locked by the current user.
	 */
	public boolean getCanCreate() throws ClientException {
		return isNotLockedOrIsLockOwner(navigationContext.getCurrentDocument());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean getCanDelete() throws ClientException {
		boolean status = false;
		if (isNotLockedOrIsLockOwner(navigationContext.getCurrentDocument())) {
			// An empty selection skips the loop and leaves status false, so nothing is offered for
			// deletion.
			List<DocumentModel> docs = documentsListsManager.getWorkingList(DocumentsListsManager.CURRENT_DOCUMENT_SELECTION);
			for (DocumentModel doc : docs) {
				// Example: a selection holding a deletable DCOFichierConfidentiel followed by a
				// document of any other type returns false at the second element, even though the
				// first passed.
				if (FICHIER_CONF_TYPE.equals(doc.getType()) || DEPOT_TYPE.equals(doc.getType())) {

					// check contribute + dcoSubmitted, or administrate
					String lcs = documentManager.getCurrentLifeCycleState(doc.getRef());
					// Contribute is enough only while the document is in the dcoSubmitted state,
					// whereas administrate allows deletion in any state.
					if ((documentManager.hasPermission(doc.getRef(), "contribute") && "dcoSubmitted".equals(lcs)) 
							|| documentManager.hasPermission(doc.getRef(), "administrate")) {
						// The document passes only if its own lock also allows it, and a false
						// result ends the loop so the whole selection is refused.
						status = isNotLockedOrIsLockOwner(doc);
						if (status) {
							continue;
						} else {
							break;
						}
					} else {
						status = false;
						break;
					}

				} else {
					status = false;
					break;
				}
			}
		}
		return status;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean getCanValidate() throws ClientException  {
		boolean status = false;
		
		DocumentModel currentDoc = navigationContext.getCurrentDocument();
		// The parent's lock is checked first, so a document inside a parent locked by another user
		// cannot be validated even when the document itself is unlocked.
		DocumentModel parentDoc = documentManager.getParentDocument(currentDoc.getRef());

		if (isNotLockedOrIsLockOwner(parentDoc)) {
			status = getCanValidate(currentDoc);
		}
		return status;
	}
	
	/**
	 * True if the given document is not locked or is locked by the current user.
	 */
	public boolean getCanValidate(DocumentModel doc) throws ClientException  {
		return isNotLockedOrIsLockOwner(doc);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean getCanValidateSelection() throws ClientException {
		boolean status = false;
		if (isNotLockedOrIsLockOwner(navigationContext.getCurrentDocument())) {
			List<DocumentModel> docs = documentsListsManager.getWorkingList(DocumentsListsManager.CURRENT_DOCUMENT_SELECTION);
			for (DocumentModel doc : docs) {
				// Unlike deletion, deposits are refused here, so only DCOFichierConfidentiel
				// documents can be validated as a selection.
				if (FICHIER_CONF_TYPE.equals(doc.getType())) {
					status = getCanValidate(doc);
					if (status) {
						continue;
					} else {
						break;
					}
				} else {
					status = false;
					break;
				}
			}
		}
		return status;
	}
	
	/**
     * {@inheritDoc}
     */
	@Override
	public boolean getCanModify() throws ClientException {
		return isNotLockedOrIsLockOwner(navigationContext.getCurrentDocument());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean getCanProcess() throws ClientException  {
		boolean status = false;
		
		DocumentModel currentDoc = navigationContext.getCurrentDocument();
		// As for validation, a parent locked by another user refuses processing before the current
		// document's own lock is looked at.
		DocumentModel parentDoc = documentManager.getParentDocument(currentDoc.getRef());

		if (isNotLockedOrIsLockOwner(parentDoc)) {
			status = getCanProcess(currentDoc);
		}
		return status;
	}
	
	/**
	 * True if the given document is not locked or is locked by the current user.
	 */
	public boolean getCanProcess(DocumentModel doc) throws ClientException {
		return isNotLockedOrIsLockOwner(doc);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean getCanProcessSelection() throws ClientException {
		boolean status = false;
		if (isNotLockedOrIsLockOwner(navigationContext.getCurrentDocument())) {
			List<DocumentModel> docs = documentsListsManager.getWorkingList(DocumentsListsManager.CURRENT_DOCUMENT_SELECTION);
			for (DocumentModel doc : docs) {
				if (FICHIER_CONF_TYPE.equals(doc.getType())) {
					status = getCanProcess(doc);
					if (status) {
						continue;
					} else {
						break;
					}
				} else {
					status = false;
					break;
				}
			}
		}
		return status;
	}
	
	/**
	 * Test if a document is not locked or if you are the lock owner.
	 * 
	 * @param document
	 * @return true if not locked or is lock owner
	 * @throws ClientException
	 */
	private boolean isNotLockedOrIsLockOwner (final DocumentModel document) throws ClientException {
		Lock lockInfo = document.getLockInfo();
		// Ownership is decided by comparing the lock owner with the current user's name, so a lock
		// held by anyone else gives false.
		return (null != lockInfo) ? (lockInfo.getOwner().equals(currentUser.getName())) : true;
	}

}
