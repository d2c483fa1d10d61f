package org.elteren.app.entity.support.api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

public class PropertyFinder extends AbstractFinder<List<String>> {
	private List<String> properties = new ArrayList<String>();
	private String lastKey;
	private int count;

	public boolean primitive(Object value) throws ParseException, IOException {
		return true;
	}

	public boolean startArray() throws ParseException, IOException {
		// The properties are those of the first subject, as JsonFileManager reads them. Only counts
		// 1-based within the start to end window are kept.
		if(depth == 2) {
			count++;
			if(count < super.getStartIndex() || count > super.getEndIndex()) {
				return false;
			}
			properties.add(lastKey);
			if(count == super.getEndIndex()) {
				isEnd = true;
				return false;
			}
		}
		return true;
	}

	public boolean startObjectEntry(String key) throws ParseException, IOException {
		// A second subject: the first one's properties have all been read.
		if(depth == 1 && lastKey != null) {
			isEnd = true;
			return false;
		}
		lastKey = key;
		return true;
	}

	@Override
	public List<String> getResult() {
		return properties;
	}

}
