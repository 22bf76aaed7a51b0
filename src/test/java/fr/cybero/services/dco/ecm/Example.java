package fr.cybero.services.dco.ecm;

import java.security.Principal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.faces.component.UIInput;
import javax.faces.component.UIViewRoot;
import javax.faces.validator.ValidatorException;

import org.apache.myfaces.test.mock.MockFacesContext;
import org.jboss.seam.Injector;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.platform.ui.web.api.NavigationContext;
import org.nuxeo.ecm.platform.ui.web.component.file.InputFileInfo;
import org.nuxeo.ecm.webapp.documentsLists.DocumentsListsManager;

import fr.cybero.services.dco.ecm.actions.DCOContentViewActionsBean;
import fr.cybero.services.dco.ecm.validator.AcarenDcoValidatorBean;

/**
 * Example: does the host's part (a repository, a user, a selection and a JSF context), creates both
 * components as Seam would, prints each gate and validates a few uploaded file names.
 */
public class Example {

	/** The context variables that the host injects, for the user alice. */
	public static Map<String, Object> context(CoreSession session, NavigationContext navigationContext,
			DocumentsListsManager documentsListsManager) {
		Map<String, Object> context = new HashMap<>();
		context.put("documentManager", session);
		context.put("navigationContext", navigationContext);
		context.put("documentsListsManager", documentsListsManager);
		context.put("currentUser", (Principal) () -> "alice");
		return context;
	}

	/** Creates a document that alice may read and contribute to. */
	public static DocumentModel doc(CoreSession session, String id, String type, String parentId, String title) {
		DocumentModel doc = session.createDocument(new DocumentModel(id, type, parentId, title));
		session.grant("alice", doc, "Read", "contribute");
		return doc;
	}

	/** Validates the name in a JSF request: "accepted", or the message that refuses it. */
	public static String validate(AcarenDcoValidatorBean validator, UIInput upload, String name) {
		MockFacesContext facesContext = new MockFacesContext();
		facesContext.setViewRoot(new UIViewRoot());
		facesContext.getViewRoot().setLocale(Locale.ENGLISH);
		try {
			validator.validateFile(facesContext, upload, new InputFileInfo(name));
			return "accepted";
		} catch (ValidatorException e) {
			return e.getFacesMessage().getSummary();
		}
	}

	public static void main(String[] args) throws Exception {
		// A folder holding a confidential deposit with two files, one submitted, one locked by bob
		CoreSession session = new CoreSession("alice");
		doc(session, "folder", "Folder", null, "Folder");
		doc(session, "deposit", "DCODepotConfidentiel", "folder", "Deposit")
				.setPropertyValue("dco:validator", Collections.singletonMap("msgerrorregex", "lower-case words, a year, .pdf"));
		DocumentModel report = doc(session, "report", "DCOFichierConfidentiel", "deposit", "report-2025.pdf");
		report.setPropertyValue("ecm:currentLifeCycleState", "dcoSubmitted");
		DocumentModel minutes = doc(session, "minutes", "DCOFichierConfidentiel", "deposit", "minutes-2025.pdf");
		minutes.setLock("bob");

		// Alice is on the report and has selected both files
		NavigationContext navigationContext = new NavigationContext();
		navigationContext.setCurrentDocument(report);
		DocumentsListsManager documentsListsManager = new DocumentsListsManager();
		Collections.addAll(documentsListsManager.getWorkingList(DocumentsListsManager.CURRENT_DOCUMENT_SELECTION), report, minutes);
		Map<String, Object> context = context(session, navigationContext, documentsListsManager);

		DCOContentViewActionsBean actions = Injector.create(DCOContentViewActionsBean.class, context);
		for (String gate : "Modify Create Delete Validate ValidateSelection Process ProcessSelection".split(" ")) {
			System.out.println("can" + gate + ": " + actions.getClass().getMethod("getCan" + gate).invoke(actions));
		}

		UIInput upload = new UIInput();
		upload.getAttributes().put("formatName", "[a-z]+-\\d{4}\\.pdf");
		AcarenDcoValidatorBean validator = Injector.create(AcarenDcoValidatorBean.class, context);
		for (String name : new String[] {"budget-2026.pdf", "minutes-2025.pdf", "Budget 2026.docx"}) {
			System.out.println(name + ": " + validate(validator, upload, name));
		}
	}
}
