/*
 * Stand-in for the Nuxeo Platform: an in-memory repository seen as one user. A system session
 * (user null) sees every document and has every permission.
 */
package org.nuxeo.ecm.core.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoreSession {

	private static final Pattern HEAD = Pattern.compile("(?i)\\s*SELECT \\* FROM (\\w+) WHERE");
	/** field = literal or field != literal, then AND or the end. */
	private static final Pattern CONDITION = Pattern.compile("(?i)\\G\\s+([\\w:]+)\\s*(!?=)\\s*('(?:\\\\.|[^'\\\\])*'|\\d+)\\s*(AND(?=\\s)|$)");

	private final String user;
	private final Map<String, DocumentModel> documents;
	private final Map<String, Set<String>> permissions;

	public CoreSession(String user) {
		this(user, new LinkedHashMap<>(), new HashMap<>());
	}

	private CoreSession(String user, Map<String, DocumentModel> documents, Map<String, Set<String>> permissions) {
		this.user = user;
		this.documents = documents;
		this.permissions = permissions;
	}

	public CoreSession getSystemSession() {
		return new CoreSession(null, documents, permissions);
	}

	public DocumentModel createDocument(DocumentModel doc) {
		documents.put(doc.getId(), doc);
		return doc;
	}

	public void grant(String user, DocumentModel doc, String... names) {
		Collections.addAll(permissions.computeIfAbsent(doc.getId() + '/' + user, key -> new HashSet<>()), names);
	}

	public boolean hasPermission(DocumentRef ref, String permission) throws ClientException {
		return user == null || granted(getDocument(ref), permission);
	}

	private boolean granted(DocumentModel doc, String permission) {
		Set<String> names = permissions.get(doc.getId() + '/' + user);
		return names != null && names.contains(permission);
	}

	private boolean visible(DocumentModel doc) {
		return doc != null && (user == null || granted(doc, "Read"));
	}

	public DocumentModel getDocument(DocumentRef ref) throws ClientException {
		DocumentModel doc = documents.get(ref.getId());
		if (!visible(doc)) {
			throw new ClientException("No such document: " + ref.getId());
		}
		return doc;
	}

	public DocumentModel getParentDocument(DocumentRef ref) throws ClientException {
		return getDocument(getDocument(ref).getParentRef());
	}

	public String getCurrentLifeCycleState(DocumentRef ref) throws ClientException {
		return (String) getDocument(ref).getProperty("ecm:currentLifeCycleState").getValue();
	}

	/** Evaluates the query over the documents this session sees; a list value equals each item. */
	public DocumentModelList query(String nxql, Object filter) throws ClientException {
		// Only SELECT * FROM type WHERE with = or != conditions joined by AND is understood here,
		// and anything else throws ClientException, whereas NXQL supports much more; the filter
		// argument is ignored, where Nuxeo applies it.
		Matcher head = HEAD.matcher(nxql);
		Matcher condition = CONDITION.matcher(nxql);
		List<MatchResult> conditions = new ArrayList<>();
		int end = -1;
		if (head.lookingAt()) {
			for (condition.region(head.end(), nxql.length()); condition.find(); end = condition.end()) {
				conditions.add(condition.toMatchResult());
			}
		}
		if (end != nxql.length()) {
			throw new ClientException("Unsupported query: " + nxql);
		}
		DocumentModelList result = new DocumentModelList();
		for (DocumentModel doc : documents.values()) {
			// The type must match exactly here, while an NXQL FROM clause also matches subtypes.
			boolean match = visible(doc) && doc.getType().equals(head.group(1));
			for (MatchResult c : conditions) {
				match &= "=".equals(c.group(2)) == contains(doc.getProperty(c.group(1)).getValue(), c.group(3));
			}
			if (match) {
				result.add(doc);
			}
		}
		return result;
	}

	private static boolean contains(Object value, String literal) {
		String text = literal.startsWith("'") ? literal.substring(1, literal.length() - 1).replaceAll("\\\\(.)", "$1") : literal;
		Collection<?> items = value instanceof Collection ? (Collection<?>) value : Collections.singleton(value);
		for (Object item : items) {
			if (item != null && text.equals(String.valueOf(item))) {
				return true;
			}
		}
		return false;
	}
}
