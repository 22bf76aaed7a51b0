/*
 * Checks the permission gates of DCOContentViewActionsBean against an in-memory repository: a
 * folder holds a confidential deposit, which holds two confidential files, all submitted and
 * readable and contributable by alice. Each test gets a fresh bean whose current document is file,
 * then changes locks, lifecycle states, grants or the shared selection before reading a gate.
 * Because those changes come after the bean is created, the tests expect the gates to read the
 * state on each call.
 */
package fr.cybero.services.dco.ecm.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.jboss.seam.Injector;
import org.junit.Before;
import org.junit.Test;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.platform.ui.web.api.NavigationContext;
import org.nuxeo.ecm.webapp.documentsLists.DocumentsListsManager;

import fr.cybero.services.dco.ecm.Example;

public class DCOContentViewActionsBeanTest {

	private final CoreSession session = new CoreSession("alice");
	private final DocumentsListsManager documentsListsManager = new DocumentsListsManager();
	/**
	 * This is the same list the bean reaches through documentsListsManager, so select() changes
	 * what the bean sees.
	 */
	private final List<DocumentModel> selection = documentsListsManager.getWorkingList(DocumentsListsManager.CURRENT_DOCUMENT_SELECTION);
	/**
	 * These are declared after session because field initializers run in order and doc() needs it;
	 * deposit lies in folder, and both files lie in deposit.
	 */
	private final DocumentModel folder = doc("folder", "Folder", null);
	private final DocumentModel deposit = doc("deposit", "DCODepotConfidentiel", "folder");
	private final DocumentModel file = doc("file", "DCOFichierConfidentiel", "deposit");
	private final DocumentModel other = doc("other", "DCOFichierConfidentiel", "deposit");
	private DCOContentViewActionsBean actions;

	/**
	 * Each document starts in dcoSubmitted instead of the project state a new DocumentModel gets,
	 * and Example.doc grants alice Read and contribute on it.
	 */
	private DocumentModel doc(String id, String type, String parentId) {
		DocumentModel doc = Example.doc(session, id, type, parentId, id);
		doc.setPropertyValue("ecm:currentLifeCycleState", "dcoSubmitted");
		return doc;
	}

	@Before
	public void createBean() throws Exception {
		NavigationContext navigationContext = new NavigationContext();
		// The gates with no argument are judged from file, and for validate and process also from
		// its parent deposit, as the deposit locks in canValidateAndProcess show.
		navigationContext.setCurrentDocument(file);
		actions = Injector.create(DCOContentViewActionsBean.class, Example.context(session, navigationContext, documentsListsManager));
	}

	/**
	 * This replaces the whole selection; with no arguments it empties it.
	 */
	private void select(DocumentModel... docs) {
		selection.clear();
		Collections.addAll(selection, docs);
	}

	@Test
	public void canModify() throws Exception {
		// Both an unlocked file and one locked by alice allow modifying; only another user's lock
		// refuses it.
		assertTrue(actions.getCanModify());
		file.setLock("alice");
		assertTrue(actions.getCanModify());
		file.setLock("bob");
		assertFalse(actions.getCanModify());
	}

	@Test
	public void canCreate() throws Exception {
		file.setLock("alice");
		assertTrue(actions.getCanCreate());
		file.setLock("bob");
		assertFalse(actions.getCanCreate());
	}

	@Test
	public void canDelete() throws Exception {
		select(file, deposit);
		assertTrue(actions.getCanDelete());
	}

	@Test
	public void canDeleteRefusals() throws Exception {
		// Refused in turn: an empty selection, a selection with the plain folder, a file locked by
		// bob, and a validated file. Granting administrate lifts the validated-file refusal, but
		// the deposit alone is refused once its child file is locked by bob.
		assertFalse(actions.getCanDelete());
		select(file, folder);
		assertFalse(actions.getCanDelete());
		select(other, file);
		other.setLock("bob");
		assertFalse(actions.getCanDelete());
		select(deposit, file);
		file.setPropertyValue("ecm:currentLifeCycleState", "dcoValidated");
		assertFalse(actions.getCanDelete());
		session.grant("alice", file, "administrate");
		assertTrue(actions.getCanDelete());
		file.setLock("bob");
		select(deposit);
		assertFalse(actions.getCanDelete());
	}

	@Test
	public void canValidateAndProcess() throws Exception {
		// Alice's lock on the deposit, the current file's parent, keeps both gates open, while
		// bob's lock closes them; the one-argument forms are checked on file itself.
		deposit.setLock("alice");
		assertTrue(actions.getCanValidate());
		assertTrue(actions.getCanProcess());
		assertTrue(actions.getCanValidate(file));
		assertTrue(actions.getCanProcess(file));
		deposit.setLock("bob");
		assertFalse(actions.getCanValidate());
		assertFalse(actions.getCanProcess());
	}

	@Test
	public void canValidateAndProcessSelection() throws Exception {
		// A selection of files only passes, even with one locked by alice, but adding the deposit
		// or emptying the selection refuses both gates.
		other.setLock("alice");
		select(file, other);
		assertTrue(actions.getCanValidateSelection());
		assertTrue(actions.getCanProcessSelection());
		select(file, deposit);
		assertFalse(actions.getCanValidateSelection());
		assertFalse(actions.getCanProcessSelection());
		select();
		assertFalse(actions.getCanValidateSelection());
		assertFalse(actions.getCanProcessSelection());
	}
}
