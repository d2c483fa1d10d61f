/*
 * Collects triples whose property key equals the given property, keeping those whose 1-based count
 * over matching values falls in the finder's window. startObjectEntry records each depth-1 key as
 * the current subject and resets lines, which holds keys met while no array is open. startArray
 * compares the newest of those keys with the property and marks it with PROPERTY_MARKER. primitive
 * then turns values under "value" keys into triples of subject, unmarked property and value.
 */
package org.elteren.app.entity.support.api;

import java.io.IOException;
import java.util.List;

import org.json.simple.parser.ParseException;

public class TripleFinderByProperty extends AbstractTripleFinder {
	private String property;
	private String subject;
	private boolean isPropertyFound = false; 
	private int count;

	public TripleFinderByProperty(String property) {
		this.property = property;
	}

	public boolean primitive(Object value) throws ParseException, IOException {
		if(isArrayStarted && !isArrayEnded && isPropertyFound && isObjectNameFound) {
			count++;
			if(count < super.getStartIndex() || count > super.getEndIndex()) {
				return false;
			}
			Triple triple = getTriple(value);
			triples.add(triple);
			
			if(count == super.getEndIndex()) {
				isEnd = true;
				return false;
			}
			return true;
		}
		return false;
	}

	public boolean startArray() throws ParseException, IOException {
		isArrayStarted = true;
		isArrayEnded = false;
		// The key is read before the marker is appended, so the comparison sees the bare key.
		String lastLine = lines.get(lines.size()-1);
		modifyPropertyInfo();

		if(lastLine.trim().equals(property)) {
			isPropertyFound = true;
		} else {
			isPropertyFound = false;
		}
		return true;
	}

	public boolean startObjectEntry(String key) throws ParseException,
			IOException {
		if(depth == 1) {
			// a subject: the triples that follow are its own
			subject = key;
			lines.clear();
		}
		// Keys inside an open array are not kept, so the last line stays the key that opened the
		// array.
		if(!isArrayStarted && isArrayEnded) {
			lines.add(key);
		}
		if(isArrayStarted && !isArrayEnded && isPropertyFound) {
			if(key.trim().startsWith("value")) {
				isObjectNameFound = true;
			} else {
				isObjectNameFound = false;
			}
		}
		return true;
	}
	public List<Triple> getTriples() {
		return triples;
	}
	
	private Triple getTriple(Object object) {
		Triple triple = new Triple();
		String property = lines.get(lines.size()-1);
		if(property.endsWith(PROPERTY_MARKER)) {
			// Example: a line "age" + PROPERTY_MARKER gives the property "age".
			property = property.substring(0, property.length() - PROPERTY_MARKER.length());
		}
		triple.setSubject(subject);
		triple.setProperty(property);
		triple.setObject(object);
		return triple;
	}

	private void modifyPropertyInfo() {
		if(lines.size() == 0) {
			return;
		}
		
		String lastLine = lines.get(lines.size()-1);
		lastLine = lastLine +  PROPERTY_MARKER;
		lines.remove(lines.size()-1);
		lines.add(lastLine);
	}
	
	@Override
	public List<Triple> getResult() {
		return triples;
	}

}
