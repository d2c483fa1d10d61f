package org.elteren.app.entity.support.api;

import java.io.IOException;
import java.util.List;

import org.json.simple.parser.ParseException;

public class TripleFinderBySubjectProperty extends AbstractTripleFinder {
	private String subject;
	private String property;
	private boolean isSubjectFound = false;
	private boolean isPropertyFound = false;
	private String lastLine;

	public TripleFinderBySubjectProperty(String subject, String property) {
		this.subject = subject;
		this.property = property;
	}

	/**
	 * Yields at most one triple: the first matching value. The subject and property are stored as
	 * they were passed in, not as read.
	 */
	public boolean primitive(Object value) throws ParseException, IOException {
		if (isSubjectFound && isPropertyFound && isObjectNameFound && isArrayStarted && !isArrayEnded) {
			isSubjectFound = false;
			isPropertyFound = false;
			isObjectNameFound = false;
			Triple triple = new Triple();
			triple.setSubject(subject);
			triple.setProperty(property);
			triple.setObject(value);
			triples.add(triple);
			isEnd = true;
		}
		return true;
	}

	public boolean startArray() throws ParseException, IOException {
		isArrayStarted = true;
		isArrayEnded = false;
		// lastLine holds the key read just before this array opened.
		if (isSubjectFound && lastLine.trim().equals(property)) {
			isPropertyFound = true;
		}
		return true;
	}

	public boolean startObjectEntry(String key) throws ParseException,
			IOException {
		if (key.trim().equals(subject)) {
			isSubjectFound = true;
		}
		if (isSubjectFound && isPropertyFound && isArrayStarted && !isArrayEnded) {
			// Set only here and cleared once a triple is taken, so only the first "value" entry
			// counts.
			if (key.startsWith("value")) {
				isObjectNameFound = true;
			}
		}
		lastLine = key;
		return true;
	}

	@Override
	public List<Triple> getResult() {
		return triples;
	}

}
