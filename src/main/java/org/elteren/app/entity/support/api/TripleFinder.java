package org.elteren.app.entity.support.api;

import java.io.IOException;
import java.util.List;

import org.json.simple.parser.ParseException;

public class TripleFinder extends AbstractTripleFinder {
	private int count = 0;
	
	public boolean primitive(Object value) throws ParseException,
			IOException {
		if(isObjectNameFound && isArrayStarted && !isArrayEnded) {
			count++;
			// The window is 1-based over object values across the whole file, not per subject.
			if(count < super.getStartIndex() || count > super.getEndIndex()) {
				return false;
			}
			Triple triple = getTriple(value);
			triples.add(triple);
			if(count == super.getEndIndex()) {
				isEnd = true;
				return false;
			}
		}
		return true;
	}

	public boolean startArray() throws ParseException, IOException {
		isArrayStarted = true;
		isArrayEnded = false;
		modifyPropertyInfo();
		return true;
	}

	public boolean startObjectEntry(String key) throws ParseException,
			IOException {
		if(depth == 1) {
			// a subject: it starts the lines
			lines.clear();
			lines.add(key);
		} else if(depth == 2) {
			// a property of the subject: it follows the subject
			lines.subList(1, lines.size()).clear();
			lines.add(key);
		}
		if(isArrayStarted && !isArrayEnded) {
			if(key.startsWith("value")) {
				isObjectNameFound = true;
			} else {
				isObjectNameFound = false;
			}
		}
		return true;
	}


	/**
	 * The marker suffix tags the key that opened an array as a property name. Unmarked entries in
	 * lines are subject candidates.
	 */
	private void modifyPropertyInfo() {
		String lastLine = lines.get(lines.size()-1);
		lastLine = lastLine +  PROPERTY_MARKER;
		lines.remove(lines.size()-1);
		lines.add(lastLine);
	}

	private Triple getTriple(Object object) {
		
		String property = lines.get(lines.size()-1);
		if(property.endsWith(PROPERTY_MARKER)) {
			property = property.substring(0, property.length() - PROPERTY_MARKER.length());
		}
		// The subject is always the first entry and the property is the last entry with its marker
		// stripped, for every value of the property.
		String subject = lines.get(0);
		Triple triple = new Triple();
		triple.setObject(object);
		triple.setSubject(subject);
		triple.setProperty(property);
		return triple;
	}
	
	@Override
	public List<Triple> getResult() {
		return triples;
	}

}
