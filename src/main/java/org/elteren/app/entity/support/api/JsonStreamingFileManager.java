/*
 * Answers subject, property, object and triple queries by streaming the work file on each call
 * instead of building a tree. Each method opens a FileReader and passes it to json-simple's
 * JSONParser with a finder or counter object as the content handler, then reads the finder's
 * result. ApiIndex start and end values are handed to the finders before parsing. Results are
 * wrapped in net.sf.json arrays of single-key objects. File, I/O and parse errors are logged and
 * whatever array or object was built so far is returned.
 */
package org.elteren.app.entity.support.api;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.elteren.service.accessor.file.FileAccessor;
import org.elteren.service.entity.file.WorkFile;
import org.elteren.service.entity.type.FileType;

public class JsonStreamingFileManager implements JsApi {
	
	private static final Logger LOGGER = Logger.getLogger(JsonStreamingFileManager.class);
	private static final String JSON_KEY_SUBJECT = "subject";
	private static final String JSON_KEY_PROPERTY = "property";
	private static final String JSON_KEY_OBJECT = "object";
	private static final String JSON_KEY_TRIPLE = "triple";
	private static final String JSON_KEY_SUBJECTS_COUNT = "count";
	
	
	
	@Override
	public JSONArray getSujects(long workId, String fileName, ApiIndex index) {
		JSONArray arr = new JSONArray();
		JSONParser parser = new JSONParser();
		SubjectFinder finder = new SubjectFinder();
		finder.setStartIndex(index.getStart());
		finder.setEndIndex(index.getEnd());
		
		try (FileReader reader = new FileReader(getSourceFile(workId, fileName))) {
			// The three-argument parse is json-simple's resumable form: parsing pauses when the
			// handler asks to stop and resumes from the same reader on the next call, so the loop
			// repeats until the finder reports it is done.
			while ( finder.isEnd() == false ) {
				parser.parse(reader, finder, true);
			}
			
			List<String> subjects = finder.getResult();
			for ( String subject : subjects ) {
				JSONObject obj = new JSONObject();
				obj.put(JSON_KEY_SUBJECT, subject);
				arr.add(obj);
			}
		} catch (FileNotFoundException e) {
			LOGGER.error(e.getMessage(), e);
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		} catch (ParseException e) {
			LOGGER.error(e.getMessage(), e);
		}
		return arr;
	}
	
	@Override
	public JSONArray getProperties(long workId, String fileName, ApiIndex index) {
		JSONArray arr = new JSONArray();
		JSONParser parser = new JSONParser();

		PropertyFinder finder = new PropertyFinder();
		finder.setStartIndex(index.getStart());
		finder.setEndIndex(index.getEnd());
		
		try (FileReader reader = new FileReader(getSourceFile(workId, fileName))) {
			while ( finder.isEnd() == false ) {
				parser.parse(reader, finder, true);
			}
			
			List<String> properties = finder.getResult();
			for ( String property : properties ) {
				JSONObject obj = new JSONObject();
				obj.put(JSON_KEY_PROPERTY, property);
				arr.add(obj);
			}
			
		} catch (FileNotFoundException e) {
			LOGGER.error(e.getMessage(), e);
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		} catch (ParseException e) {
			LOGGER.error(e.getMessage(), e);
		}

		return arr;
	}
	
	/* (non-Javadoc)
	 * @see org.elteren.app.entity.support.api.JsApi#getObjects(long, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public JSONArray getObjects(long workId, String fileName,  String subject, String property) {
		JSONArray arr = new JSONArray();
		JSONParser parser = new JSONParser();
		// No ApiIndex is applied here; the finder is given only the subject and property to match.
		ObjectFinder finder = new ObjectFinder(subject, property);
		
		try (FileReader reader = new FileReader(getSourceFile(workId, fileName))) {
			while ( finder.isEnd() == false ) {
				parser.parse(reader, finder,  true);
			}
			
			List<String> objects = finder.getResult();
			// The finder's result can be null, presumably when nothing matched; that case yields
			// an empty array.
			if ( objects != null ) {
				for ( String obj : objects ) {
					JSONObject sObj = new JSONObject();
					sObj.put(JSON_KEY_OBJECT, obj);
					arr.add(sObj);
				}
			}
		} catch (FileNotFoundException e) {
			LOGGER.error(e.getMessage(), e);
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		} catch (ParseException e) {
			LOGGER.error(e.getMessage(), e);
		}
		
		return arr;
	}

	/* (non-Javadoc)
	 * @see org.elteren.app.entity.support.api.JsApi#getTriples(long, java.lang.String, java.lang.String, java.lang.String, org.elteren.app.entity.support.api.ApiIndex)
	 */
	@Override
	public JSONArray getTriples(long workId, String fileName, String subject, String property, ApiIndex index){
		TripleFinderBySubjectProperty finder = new TripleFinderBySubjectProperty(subject, property);
		File file = getSourceFile(workId, fileName);
		return getTripleJsonArray(finder, file, index);
	}
	
	@Override
	public JSONArray getTriples(long workId, String fileName, ApiIndex index) {
		TripleFinder finder = new TripleFinder();
		File file = getSourceFile(workId, fileName);
		return getTripleJsonArray(finder, file, index);
	}

	@Override
	public JSONArray getTriplesBySubject(long workId, String fileName, String subject, ApiIndex index) {
		TripleFinderBySubject finder = new TripleFinderBySubject(subject);
		File file = getSourceFile(workId, fileName);
		return getTripleJsonArray(finder, file, index);
	}

	@Override
	public JSONArray getTriplesByProperty(long workId, String fileName, String property, ApiIndex index) {
		TripleFinderByProperty finder = new TripleFinderByProperty(property);
		File file = getSourceFile(workId, fileName);
		return getTripleJsonArray(finder, file, index);
	}

	/**
	 * Shared by the four getTriples variants: the finder passed in decides which triples match,
	 * and this method sets the index window, drives the parse and formats the output.
	 */
	private JSONArray getTripleJsonArray(AbstractTripleFinder tripleFinder, File file, ApiIndex index) {
		JSONArray arr = new JSONArray();
		JSONParser parser = new JSONParser();

		tripleFinder.setStartIndex(index.getStart());
		tripleFinder.setEndIndex(index.getEnd());
		try (FileReader reader = new FileReader(file)) {
			while ( tripleFinder.isEnd() == false ) {
				parser.parse(reader, tripleFinder, true);
			}
			
			// Each match is wrapped as {"triple":{"subject":"s","property":"p","object":"o"}}.
			List<Triple> triples = tripleFinder.getResult();
			for ( Triple triple : triples ) {
				JSONObject tObj = new JSONObject();
				JSONObject obj = new JSONObject();
				obj.put(JSON_KEY_SUBJECT, triple.getSubject());
				obj.put(JSON_KEY_PROPERTY, triple.getProperty());
				obj.put(JSON_KEY_OBJECT, triple.getObject());
				
				tObj.put(JSON_KEY_TRIPLE, obj);
				arr.add(tObj);
			}
			
		} catch (FileNotFoundException e) {
			LOGGER.error(e.getMessage(), e);
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		} catch (ParseException e) {
			LOGGER.error(e.getMessage(), e);
		}
		
		return arr;
	}
	
	@Override
	public JSONObject getSubjectsCount(long workId, String fileName) {
		File file = getSourceFile(workId, fileName);
		JSONParser parser = new JSONParser();
		JSONObject obj = new JSONObject();
		SubjectCounter counter = new SubjectCounter();
		
		// The reader is closed in finally under its own catch, so a close failure is only logged
		// and the built object is still returned.
		FileReader reader = null;
		try {
			reader = new FileReader(file);
			while ( counter.isEnd() == false ) {
				parser.parse(reader, counter, true);
			}
			// The count is set only after parsing finishes; on any error the returned object has
			// no "count" key.
			obj.put(JSON_KEY_SUBJECTS_COUNT, counter.getResult());
		} catch (FileNotFoundException e) {
			LOGGER.error(e.getMessage(), e);
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		} catch (ParseException e) {
			LOGGER.error(e.getMessage(), e);
		} finally {
			if ( reader != null ) {
				try {
					reader.close();
				} catch (IOException e) {
					LOGGER.error(e.getMessage(), e);
				}
			}
		}
 		return obj;
	}
	
	/**
	 * Resolves the work file as FileType.JSON and returns its java.io.File; FileReader then
	 * decodes it with the platform default charset.
	 */
	private File getSourceFile(long workId, String fileName) {
		WorkFile workFile = FileAccessor.getWorkFile(workId, fileName, FileType.JSON);
		return workFile.getFile();
	}
}
