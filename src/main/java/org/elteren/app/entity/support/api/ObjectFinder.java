/*
 * Collects, as strings, the primitive values found under "value" keys of the array belonging to a
 * given property of a given subject, while a streaming JSON parse calls back its handlers.
 * startObjectEntry tracks whether the current depth-1 key is the subject and remembers the last
 * key in lastLine, so startArray can tell whether the array just opened belongs to the property.
 * Once that array has closed and another key arrives for the same subject, isEnd is set and
 * collecting stops.
 */
package org.elteren.app.entity.support.api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

public class ObjectFinder extends AbstractFinder<List<String>> {
	private String subject = "";
	private String property = "";
	private boolean isSubjectFound = false;
	private boolean isPropertyFound = false;
	private boolean isObjectNameFound = false;
	private String lastLine = "";
	private List<String> objects = new ArrayList<String>();
	
	public ObjectFinder(String subject,String property) {
		this.subject = subject;
		this.property = property;
	}

	public boolean primitive(Object value) throws ParseException, IOException {
		if(isSubjectFound && isPropertyFound && isObjectNameFound && isArrayStarted && !isArrayEnded) {
			objects.add(value.toString());
		}
		
		return true;
	}

	public boolean startArray() throws ParseException, IOException {
		if(isSubjectFound && lastLine.trim().equals(property)) {
			isPropertyFound = true;
			isArrayStarted = true;
			isArrayEnded = false;
		}
		return false;
	}

	/**
	 * At depth 1 each key re-decides the subject match, so a later subject with a different key
	 * clears it.
	 */
	public boolean startObjectEntry(String key) throws ParseException, IOException {
		if(depth == 1) {
			// each subject key starts a new subject
			isSubjectFound = key.trim().equals(subject);
		}
		if(isSubjectFound && isPropertyFound) {
			if(isArrayStarted && !isArrayEnded) {
				if(key.startsWith("value")){
					isObjectNameFound = true;
				}else {
					isObjectNameFound = false;
				}
			} else if(isArrayEnded && !isArrayStarted){
				// The property's array has closed, so all its values are read; clearing the flags
				// keeps later arrays from adding more.
				isEnd = true;
				isSubjectFound = false;
				isPropertyFound = false;
				isObjectNameFound = false;
				return false;
			}
		}

		lastLine = key;
		return true;
	}
	@Override
	public List<String> getResult() {
		return objects;
	}

}
