/*
 * Collects triples for one subject, keeping values whose 1-based count falls in the finder's
 * window. Once a key outside any array equals the subject, isSubjectFound stays set, and that key
 * and each later key outside arrays go into lines. startArray marks the newest line with
 * PROPERTY_MARKER as the array's property. primitive takes values under "value" keys and builds
 * triples from the first line (the subject) and the last line with its marker stripped. A second
 * unmarked line means parsing has moved past the subject, so isEnd is set.
 */
package org.elteren.app.entity.support.api;

import java.io.IOException;
import java.util.List;

import org.json.simple.parser.ParseException;

public class TripleFinderBySubject extends AbstractTripleFinder {
	private String subject;
	private boolean isSubjectFound = false;
	private int count;

	public TripleFinderBySubject(String subject) {
		this.subject = subject;
	}

	public boolean primitive(Object value) throws ParseException, IOException {
		if (isSubjectFound && isObjectNameFound && isArrayStarted && !isArrayEnded) {
			
			// Stops processing once entries past the requested subject appear (isEnd is then set).
			if(checkForProcessingEnd())
				return false;
			// The window is 1-based over the subject's object values, as in JsonFileManager.
			count++;
			if(count < super.getStartIndex() || count > super.getEndIndex()) {
				// Values before the window are counted but skipped; true keeps the parse going
				// until the start index is reached.
				return true;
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
		if (!isArrayStarted && isArrayEnded) {
			if (key.trim().equals(subject)) {
				isSubjectFound = true;
			}

			if(isSubjectFound) {				
				// Lines start only at the matched subject, so lines.get(0) in getTriple is always
				// that subject.
				lines.add(key);
			}
		}
		if (isArrayStarted && !isArrayEnded && isSubjectFound) {
			if (key.trim().startsWith("value")) {
				isObjectNameFound = true;
			} else {
				isObjectNameFound = false;
			}
		}
		return true;
	}

	private void modifyPropertyInfo() {
		if(lines.size() == 0) {
			return;
		}
		
		String lastLine = lines.get(lines.size() - 1);
		lastLine = lastLine + PROPERTY_MARKER;
		lines.remove(lines.size() - 1);
		lines.add(lastLine);
	}

	private Triple getTriple(Object object) {

		String property = lines.get(lines.size() - 1);
		if(property.endsWith(PROPERTY_MARKER)) {
			property = property.substring(0, property.length() - PROPERTY_MARKER.length());
		}
		String subject = lines.get(0);
		Triple triple = new Triple();
		triple.setObject(object);
		triple.setSubject(subject);
		triple.setProperty(property);
		return triple;
	}
	
	private boolean checkForProcessingEnd(){
		int count = 0;
		// Only the subject line should lack the marker. Example: lines [S, "p1" + marker, "T"]
		// count 2 unmarked lines, so processing ends.
		for(String line : lines) {
			if(!line.endsWith(PROPERTY_MARKER)) {
				count++;
			}
		}
		if(count > 1) {
			isEnd = true;
			return true;
		}
		return false;
	}

	@Override
	public List<Triple> getResult() {
		return triples;
	}

}
