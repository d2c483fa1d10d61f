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
	private int count;

	public TripleFinderBySubjectProperty(String subject, String property) {
		this.subject = subject;
		this.property = property;
	}

	/**
	 * Yields the values of the pair within the 1-based window, as JsonFileManager does. The
	 * subject and property are stored as they were passed in, not as read.
	 */
	public boolean primitive(Object value) throws ParseException, IOException {
		if (isSubjectFound && isPropertyFound && isObjectNameFound && isArrayStarted && !isArrayEnded) {
			isObjectNameFound = false;
			count++;
			if (count >= super.getStartIndex() && count <= super.getEndIndex()) {
				Triple triple = new Triple();
				triple.setSubject(subject);
				triple.setProperty(property);
				triple.setObject(value);
				triples.add(triple);
			}
			if (count >= super.getEndIndex()) {
				isEnd = true;
			}
		}
		return true;
	}

	public boolean startArray() throws ParseException, IOException {
		isArrayStarted = true;
		isArrayEnded = false;
		// lastLine holds the key read just before this array opened.
		isPropertyFound = isSubjectFound && lastLine.trim().equals(property);
		return true;
	}

	public boolean startObjectEntry(String key) throws ParseException,
			IOException {
		if (depth == 1) {
			isSubjectFound = key.trim().equals(subject);
		}
		if (isSubjectFound && isPropertyFound && isArrayStarted && !isArrayEnded) {
			// Set only here and cleared once a value is taken, so each value object counts once.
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
