/*
 * Validates an uploaded file for a confidential deposit in two stages: the name must not duplicate
 * another file already in the deposit, then it must fully match the optional regular expression
 * given by the component's formatName attribute. The deposit is the current document when it is a
 * DCODepotConfidentiel, otherwise the current document's parent. Duplicate counting runs in the
 * nested UnrestrictedSessionRunner subclass, which queries the deposit's children and skips the
 * document being edited. Every failure, including an invalid pattern or a ClientException, becomes
 * a ValidatorException carrying a translated error message.
 */
package fr.cybero.services.dco.ecm.validator;

import java.io.Serializable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.seam.ScopeType;
import org.jboss.seam.annotations.In;
import org.jboss.seam.annotations.Install;
import org.jboss.seam.annotations.Name;
import org.jboss.seam.annotations.Scope;
import org.nuxeo.ecm.core.api.ClientException;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.DocumentModelList;
import org.nuxeo.ecm.core.api.DocumentRef;
import org.nuxeo.ecm.core.api.UnrestrictedSessionRunner;
import org.nuxeo.ecm.core.api.model.Property;
import org.nuxeo.ecm.platform.ui.web.api.NavigationContext;
import org.nuxeo.ecm.platform.ui.web.component.file.InputFileInfo;
import org.nuxeo.ecm.platform.ui.web.util.ComponentUtils;

/**
 * Bean AcarenDcoValidatorBean.
 */
@Name("acarenDcoValidatorBean")
@Scope(ScopeType.CONVERSATION)
@Install(precedence = Install.FRAMEWORK)
public class AcarenDcoValidatorBean implements Serializable {

	/** Default serial version ID. */
	private static final long serialVersionUID = 4323506213976393458L;

	/**
	 * Document manager.
	 */
    @In(create = true, required = false)
    protected transient CoreSession documentManager;
    
    /**
     * Current navigation context, holding on contextual documents and provides helpers to bind them to features.
     */
    @In(create = true)
    protected transient NavigationContext navigationContext;
	
    /** Log. */
    private static final Log log = LogFactory.getLog(AcarenDcoValidatorBean.class);

    /**
     * DCO upload file validator.
     * 
     * @param ctx
     * @param component
     * @param obj
     * @throws ValidatorException
     */
	public void validateFile(FacesContext ctx, UIComponent component, Object obj) throws ValidatorException {
		// The submitted value is cast to InputFileInfo, and its file name serves both as the
		// duplicate key and as the string matched against the pattern.
		InputFileInfo fileInfo = (InputFileInfo) obj;
		String nameFile = fileInfo.getFilename();
		
		try {
			// Resolve the confidential deposit holding the file
			DocumentModel currentDoc = navigationContext.getCurrentDocument();
			// The id of the document being edited is kept before currentDoc is replaced by the
			// deposit, so uploading the same name onto that file again is not counted as a
			// duplicate.
			String editedId = currentDoc.getId();
			if (!"DCODepotConfidentiel".equals(currentDoc.getType())) {
				DocumentRef parentRef = currentDoc.getParentRef();
				currentDoc = documentManager.getDocument(parentRef);
			}

			UnrestrictedGetNbSameDocsRunner runner = new UnrestrictedGetNbSameDocsRunner(documentManager, currentDoc, nameFile, editedId);
			// Running unrestricted lets the count include files the current user cannot read, so a
			// name already used by a file hidden from this user is still refused.
			runner.runUnrestricted();
			int nbDoc = runner.getCount();

			if (nbDoc != 0) {
				FacesMessage message = new FacesMessage(FacesMessage.SEVERITY_ERROR, ComponentUtils.translate(
						ctx, "label.acaren.validator.dco.unique", new Object[]{nameFile}), null);
				// This ValidatorException is not caught by the two catch blocks below, so it
				// reaches JSF carrying the uniqueness message.
				throw new ValidatorException(message);
			}

			Map<String, Object> attributes = component.getAttributes();
			String namePattern = (String) attributes.get("formatName");
			
			Property ppt = currentDoc.getProperty("dco:validator");

			// The deposit's dco:validator property supplies a readable description of the expected
			// format, shown in place of the raw pattern when it is not blank.
			String detail = (String) ppt.get("msgerrorregex").getValue();
			// Test file name
			if (!StringUtils.isBlank(namePattern)) {

				Pattern p = Pattern.compile(namePattern);
				Matcher m = p.matcher(nameFile);
				// matches() requires the whole name to match; for example the pattern [a-z]+\.pdf
				// accepts report.pdf but rejects report.pdf.bak.
				if (!m.matches()) {
					if (StringUtils.isBlank(detail)) {
						detail = namePattern;
					}
					FacesMessage message = new FacesMessage(FacesMessage.SEVERITY_ERROR, ComponentUtils.translate(
							ctx, "label.acaren.validator.dco.error.name.format", new Object[]{detail}), null);
					throw new ValidatorException(message);
				}

			}
		} catch (PatternSyntaxException pse) {
			FacesMessage message = new FacesMessage(FacesMessage.SEVERITY_ERROR, ComponentUtils.translate(
					ctx, "label.acaren.validator.dco.error.patternException"), null);
			throw new ValidatorException(message);
		} catch (ClientException e) {
			FacesMessage message = new FacesMessage(FacesMessage.SEVERITY_ERROR, ComponentUtils.translate(
					ctx, "label.acaren.validator.dco.error.technique"), null);
			throw new ValidatorException(message);
		}
	}

    /**
     * Counts the deposit's confidential files, other than the edited one, whose title already equals the uploaded file name.
     */
    private static class UnrestrictedGetNbSameDocsRunner extends UnrestrictedSessionRunner {

        /**
         * Number of matching files other than the edited one, read through getCount after
         * runUnrestricted returns.
         */
        private int count = 0;
        private String nameFile;
    	private DocumentModel document;
    	private String editedId;

        public int getCount() {
            return count;
        }

        protected UnrestrictedGetNbSameDocsRunner(CoreSession session, DocumentModel document, String nameFile, String editedId) {
            super(session);
            this.nameFile = nameFile;
        	this.document = document;
        	this.editedId = editedId;
        }

        @Override
        public void run() throws ClientException {

            // -- titre identique dans le dépôt + non supprimé + non version + non type caché
            String query = "SELECT * FROM DCOFichierConfidentiel WHERE ecm:parentId = '" + document.getId()
                    + "' AND ecm:mixinType != 'HiddenInNavigation' AND ecm:currentLifeCycleState !='deleted'"
                    + "AND ecm:isCheckedInVersion = 0 AND dc:title = '" + escapeLiteral(nameFile) + "'";

            // Only the query runs under the unrestricted session, and its results are then
            // filtered by id so the edited file is left out.
            DocumentModelList rs = session.query(query, null);

            for (DocumentModel doc : rs) {
                if (!doc.getId().equals(editedId)) {
                    count++;
                }
            }
        }

        // Escapes backslashes and quotes for use inside an NXQL string literal
        private static String escapeLiteral(String value) {
            if (value == null) {
                return null;
            }
            // Backslashes are doubled before quotes are escaped, so the backslashes added in front
            // of quotes are not doubled again; for example O'Brien.pdf becomes O\'Brien.pdf.
            return value.replace("\\", "\\\\").replace("'", "\\'");
        }
    }
}
