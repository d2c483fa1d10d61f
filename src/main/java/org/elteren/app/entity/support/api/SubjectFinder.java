/*
 * Collects the depth-1 keys (the subjects) whose 1-based position falls within the finder's
 * start-to-end window, setting isEnd at the end index. Deeper keys pass through untouched.
 */
package org.elteren.app.entity.support.api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

class SubjectFinder extends AbstractFinder<List<String>> {
	List<String> subjects = new ArrayList<String>();
	private int count = 0;
	
	public boolean primitive(Object value) throws ParseException, IOException {
		return true;
	}

	public boolean startArray() throws ParseException, IOException {
		isArrayStarted = true;
		isArrayEnded = false;
		return true;
	}

	public boolean startObjectEntry(String key) throws ParseException, IOException {
		if(depth == 1) {
			count++;
			// The window is 1-based over the subject keys. Reaching the end index sets isEnd and
			// stops collecting.
			if(count < super.getStartIndex() || count > super.getEndIndex()) {
				return false;
			}
			// Example: start 2 and end 3 over keys A, B, C, D: A is skipped, B and C are added,
			// and C sets isEnd.
			subjects.add(key);
			if(count == super.getEndIndex()) {
				isEnd = true;
				return false;
			}
		}
		return true;
	}

	@Override
	public List<String> getResult() {
		return subjects;
	}

}
