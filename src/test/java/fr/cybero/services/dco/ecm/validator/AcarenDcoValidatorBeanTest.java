/*
 * Checks the file-name rules of AcarenDcoValidatorBean through Example.validate, which returns
 * "accepted" or the refusing message in English. Each test starts with the deposit as the current
 * document, an upload whose formatName allows lower-case letters and apostrophes followed by .pdf,
 * and a dco:validator map on the deposit whose msgerrorregex text is words.pdf. Tests then add
 * files or change the current document before validating.
 */
package fr.cybero.services.dco.ecm.validator;

import static fr.cybero.services.dco.ecm.Example.doc;
import static org.junit.Assert.assertEquals;

import java.util.Collections;

import javax.faces.component.UIInput;

import org.jboss.seam.Injector;
import org.junit.Before;
import org.junit.Test;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.platform.ui.web.api.NavigationContext;

import fr.cybero.services.dco.ecm.Example;

public class AcarenDcoValidatorBeanTest {

	private static final String FILE = "DCOFichierConfidentiel";
	/**
	 * These are the expected summaries: UNIQUE takes the clashing name, and FORMAT is followed by
	 * the format text shown to the user.
	 */
	private static final String UNIQUE = "A file named %s already exists in this deposit.";
	private static final String FORMAT = "The file name does not match the format: ";

	private final CoreSession session = new CoreSession("alice");
	private final NavigationContext navigationContext = new NavigationContext();
	private final UIInput upload = new UIInput();
	private final DocumentModel deposit = doc(session, "deposit", "DCODepotConfidentiel", null, "deposit");
	private AcarenDcoValidatorBean validator;

	@Before
	public void createBean() throws Exception {
		deposit.setPropertyValue("dco:validator", Collections.singletonMap("msgerrorregex", "words.pdf"));
		navigationContext.setCurrentDocument(deposit);
		upload.getAttributes().put("formatName", "[a-z']+\\.pdf");
		// No documentsListsManager is passed, so that context variable is null for the bean.
		validator = Injector.create(AcarenDcoValidatorBean.class, Example.context(session, navigationContext, null));
	}

	private String validate(String name) {
		return Example.validate(validator, upload, name);
	}

	@Test
	public void acceptsANewNameOfTheFormat() {
		assertEquals("accepted", validate("report.pdf"));
	}

	@Test
	public void uniqueInTheDeposit() {
		// secret.pdf is created without any grant to alice yet still blocks the name, and
		// o'brien.pdf tests a name containing a quote. With a file as the current document, its
		// parent deposit is searched and the file's own name d.pdf is accepted again.
		session.createDocument(new DocumentModel("b", FILE, "deposit", "secret.pdf"));
		doc(session, "c", FILE, "deposit", "o'brien.pdf");
		assertEquals(String.format(UNIQUE, "secret.pdf"), validate("secret.pdf"));
		assertEquals(String.format(UNIQUE, "o'brien.pdf"), validate("o'brien.pdf"));
		navigationContext.setCurrentDocument(doc(session, "d", FILE, "deposit", "d.pdf"));
		assertEquals(String.format(UNIQUE, "secret.pdf"), validate("secret.pdf"));
		assertEquals("accepted", validate("d.pdf"));
	}

	@Test
	public void onlyLiveVisibleFilesOfTheDepositCount() {
		// A file does not block a name if it is deleted, hidden in navigation, a checked-in
		// version, or under another parent.
		doc(session, "a", FILE, "deposit", "deleted.pdf").setPropertyValue("ecm:currentLifeCycleState", "deleted");
		doc(session, "b", FILE, "deposit", "hidden.pdf").setPropertyValue("ecm:mixinType", Collections.singletonList("HiddenInNavigation"));
		doc(session, "c", FILE, "deposit", "version.pdf").setPropertyValue("ecm:isCheckedInVersion", 1);
		doc(session, "d", FILE, "elsewhere", "other.pdf");
		for (String name : new String[] {"deleted.pdf", "hidden.pdf", "version.pdf", "other.pdf"}) {
			assertEquals(name, "accepted", validate(name));
		}
	}

	@Test
	public void nameFormat() {
		// The message shows msgerrorregex when it is set and the raw pattern when it is blank, as
		// the single space shows; an invalid pattern has its own message, and with no formatName
		// any name passes.
		assertEquals(FORMAT + "words.pdf", validate("report.pdf.exe"));
		deposit.setPropertyValue("dco:validator", Collections.singletonMap("msgerrorregex", " "));
		assertEquals(FORMAT + "[a-z']+\\.pdf", validate("report.pdf.exe"));
		upload.getAttributes().put("formatName", "[");
		assertEquals("The file name format is not a valid pattern.", validate("report.pdf"));
		upload.getAttributes().remove("formatName");
		assertEquals("accepted", validate("Any Name.doc"));
	}

	@Test
	public void missingParentIsATechnicalError() {
		// The repository has no document with the id missing, so looking up this parent throws
		// ClientException, which the test expects to come back as the generic technical-error
		// message.
		navigationContext.setCurrentDocument(new DocumentModel("e", FILE, "missing", "e"));
		assertEquals("A technical error occurred.", validate("report.pdf"));
	}
}
