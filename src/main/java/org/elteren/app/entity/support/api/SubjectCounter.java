/*
 * Keeps a count raised by each key met while the array flags show no array open, and lowered by
 * each array start while positive; getResult returns that count.
 */
package org.elteren.app.entity.support.api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

public class SubjectCounter extends AbstractFinder<Integer> {
	int count = 0;
	List<String> subjects = new ArrayList<String>();
	
	public boolean primitive(Object value) throws ParseException, IOException {
		return true;
	}

	public boolean startArray() throws ParseException, IOException {
		isArrayStarted = true;
		isArrayEnded = false;
		// The check keeps the count at zero or above when an array opens before any key was
		// counted.
		if(count > 0) {
			count--;
		}
		return true;
	}

	public boolean startObjectEntry(String key) throws ParseException, IOException {
		if(!isArrayStarted && isArrayEnded) {
			count++;
		}
		return true;
	}

	@Override
	public Integer getResult() {
		return count;
	}

}
