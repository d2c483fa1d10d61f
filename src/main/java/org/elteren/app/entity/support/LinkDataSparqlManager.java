/*
 * Runs SPARQL SELECT queries on one named graph per work file and returns the matched nodes as
 * strings. Each public method builds query text whose FROM IRI is the linkdata base URL plus the
 * work's formal id, a slash and the file name. It sends that text through getResultSet and
 * flattens each row with getNodeValue. A literal gives its lexical string, a URI resource gives
 * its URI, and an unbound or blank node gives "".
 */
package org.elteren.app.entity.support;

import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryExecution;
import com.hp.hpl.jena.query.QueryExecutionFactory;
import com.hp.hpl.jena.query.QueryFactory;
import com.hp.hpl.jena.query.QuerySolution;
import com.hp.hpl.jena.query.ResultSet;
import com.hp.hpl.jena.query.ResultSetFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.app.entity.param.WorkId;
import org.elteren.app.util.SystemProperties;

@Deprecated
class LinkDataSparqlManager {

	/**
	 * Both values are read once, when the class loads, so later changes to SystemProperties are
	 * not seen.
	 */
	private static final String SPARQL_SERVICE = SystemProperties.getInstance().getSparqlUrl();
	private static final String LINKDATA_URL = SystemProperties.getInstance().getLinkdataUrl();

	public static List<String> getSujects(long workId, String fileName) {
		WorkId id = new WorkId(workId);

		// The graph IRI is LINKDATA_URL + formalId + "/" + fileName, checked and bracketed by
		// toIri.
		String queryString = "SELECT DISTINCT ?s FROM " + toIri(LINKDATA_URL + id.getFormalId() + "/" + fileName)
				+ " WHERE { ?s ?p ?o . }";

		ResultSet results = getResultSet(queryString);

		return getNodeValueListByResultSet(results, "s");
	}

	public static List<String> getProperties(long workId, String fileName) {
		WorkId id = new WorkId(workId);

		String queryString = "SELECT DISTINCT ?p FROM " + toIri(LINKDATA_URL + id.getFormalId() + "/" + fileName)
				+ " WHERE { ?s ?p ?o . }";

		ResultSet results = getResultSet(queryString);

		return getNodeValueListByResultSet(results, "p");
	}

	public static List<String> getObjects(long workId, String fileName, String subject, String property) {
		WorkId id = new WorkId(workId);

		// Subject and property must both be full IRIs here, because toIri wraps them without
		// expanding any prefix.
		String queryString = "SELECT ?o FROM " + toIri(LINKDATA_URL + id.getFormalId() + "/" + fileName)
				+ " WHERE { " + toIri(subject) + " " + toIri(property) + " ?o .}";

		ResultSet results = getResultSet(queryString);

		return getNodeValueListByResultSet(results, "o");
	}

	public static List<Map<String, String>> getTriples(long workId, String fileName) {
		return getTriples(workId, fileName, null, null);
	}

	public static List<Map<String, String>> getTriplesBySubject(long workId, String fileName, String subject) {
		return getTriples(workId, fileName, subject, null);
	}

	public static List<Map<String, String>> getTriplesByProperty(long workId, String fileName, String property) {
		return getTriples(workId, fileName, null, property);
	}

	public static List<Map<String, String>> getTriples(long workId, String fileName, String subject, String property) {
		WorkId id = new WorkId(workId);

		StringBuilder sb = new StringBuilder();
		sb.append("SELECT ?s ?p ?o FROM " + toIri(LINKDATA_URL + id.getFormalId() + "/" + fileName));
		sb.append(" WHERE {");
		sb.append(StringUtils.isNotBlank(subject) ? " " + toIri(subject) : " ?s");
		sb.append(StringUtils.isNotBlank(property) ? " " + toIri(property) : " ?p");
		sb.append(" ?o .}");

		ResultSet results = getResultSet(sb.toString());

		List<Map<String, String>> result = new ArrayList<Map<String, String>>();

		// Each solution becomes its own HashMap keyed "subject", "property" and "object".
		while (results.hasNext()) {
			QuerySolution rb = results.nextSolution();
			Map<String, String> map = new HashMap<String, String>();
			map.put("subject", getNodeValue(rb, "s"));
			map.put("property", getNodeValue(rb, "p"));
			map.put("object", getNodeValue(rb, "o"));
			result.add(map);
		}

		return result;
	}

	private static List<String> getNodeValueListByResultSet(ResultSet results, String colName) {
		List<String> result = new ArrayList<String>();
		while (results.hasNext()) {
			QuerySolution rb = results.nextSolution();
			result.add(getNodeValue(rb, colName));
		}
		return result;
	}

	/**
	 * The result is "" rather than null when the column is unbound or holds a blank node.
	 */
	private static String getNodeValue(QuerySolution rb, String colName) {
		String result = "";

		RDFNode x = rb.get(colName);

		if (x != null) {
			if (x.isLiteral()) {
				result = rb.getLiteral(colName).getString();
			} else if (x.isURIResource()) {
				result = rb.getResource(colName).getURI();
			}
		}

		return result;
	}

	/**
	 * String.valueOf turns null into "null", which then becomes "<null>". Any character at or
	 * below 0x20, or any of < > " { } | ^ ` \, throws IllegalArgumentException before the value is
	 * wrapped in angle brackets.
	 */
	private static String toIri(String value) {
		String iri = String.valueOf(value);
		for (int i = 0; i < iri.length(); i++) {
			char c = iri.charAt(i);
			if (c <= 0x20 || "<>\"{}|^`\\".indexOf(c) >= 0) {
				throw new IllegalArgumentException("Invalid IRI: " + iri);
			}
		}
		return "<" + iri + ">";
	}

	/**
	 * Each call sends its own SELECT to the configured SPARQL endpoint, reads the whole answer and
	 * closes the execution.
	 */
	private static ResultSet getResultSet(String queryString) {
		Query query = QueryFactory.create(queryString);
		QueryExecution qExe = QueryExecutionFactory.sparqlService(SPARQL_SERVICE, query);
		try {
			// copyResults reads every row into memory, so the returned set can still be iterated
			// after the execution is closed in finally.
			return ResultSetFactory.copyResults(qExe.execSelect());
		} finally {
			qExe.close();
		}
	}
}
