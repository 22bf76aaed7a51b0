/*
 * Declares boolean checks, each of which may throw ClientException, that decide whether modify,
 * delete, validate and process actions are offered for the current document or its selection.
 */
package fr.cybero.services.dco.ecm.actions;

import org.nuxeo.ecm.core.api.ClientException;

/**
 * Interface of DCOContentViewActions
 * 
 */
public interface DCOContentViewActions {

	public boolean getCanModify() throws ClientException;
	
	public boolean getCanDelete() throws ClientException;

	public boolean getCanValidate() throws ClientException;
	
	public boolean getCanValidateSelection() throws ClientException;
	
	public boolean getCanProcess() throws ClientException;

	public boolean getCanProcessSelection() throws ClientException;
	
}
