/*
 * Loads a JSON work file laid out as subject, then property, then an array of objects holding a
 * "value" field, into a LinkJsonObject tree, and answers queries from that tree as string lists or
 * subject/property/object maps. Each query first calls getJsonRootElement, which checks
 * JsonObjectCacheManager by workId and file name and builds and stores the tree only on a miss. A
 * null root, from a missing or unreadable file, makes every query return an empty list. The static
 * synchronized helpers hold the class lock, so lookup and loading are serialized across all
 * instances.
 */
package org.elteren.app.entity.support.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;
import org.elteren.app.entity.result.jsapi.LinkJsonObject;
import org.elteren.app.entity.result.jsapi.LinkJsonProperty;
import org.elteren.app.entity.result.jsapi.LinkJsonSubject;
import org.elteren.app.entity.result.jsapi.LinkJsonTriple;
import org.elteren.app.entity.result.jsapi.cache.JsonObjectCacheManager;
import org.elteren.service.accessor.file.FileAccessor;
import org.elteren.service.entity.file.WorkFile;
import org.elteren.service.entity.type.FileType;

public class JsonObjectFileManager {
	private static final Logger LOGGER = Logger.getLogger(JsonObjectFileManager.class);
	
	/**
	 * Returns subject names in the order of the root's subject list, which follows the top-level
	 * field order read from the file.
	 */
	public List<String> getSujects(long workId, String fileName ) {
		List<String> list = new ArrayList<String>();
		LinkJsonObject root = getJsonRootElement(workId, fileName);
		if ( root == null ) {
			return list;
		}
		List<LinkJsonSubject> subjectList = root.getSubjectList();
		for ( LinkJsonSubject linkJsonSubject : subjectList ) {
			list.add(linkJsonSubject.getSubject());
		}
		return list;
	}
	
	public List<String> getProperties(long workId, String fileName) {
		List<String> list = new ArrayList<String>();
		LinkJsonObject root = getJsonRootElement(workId, fileName);
		// Properties come only from the first subject, so the result covers other subjects only
		// when they share its property names; the empty check keeps get(0) from throwing on a file
		// with no subjects.
		if ( root == null || root.getSubjectList().isEmpty() ) {
			return list;
		}
		LinkJsonSubject linkJsonSubject = root.getSubjectList().get(0);
		List<LinkJsonProperty> propertyList = linkJsonSubject.getPropertyList();
		for ( LinkJsonProperty linkJsonProperty : propertyList ) {
			list.add(linkJsonProperty.getProperty());
		}
		return list;
	}
	
	/**
	 * Looks up one subject and one of its properties by name and returns the "value" text of each
	 * triple stored under that pair.
	 */
	public List<String> getObjects(long workId, String fileName,  String subject, String property) {
		List<String> list = new ArrayList<String>();
		LinkJsonObject root = getJsonRootElement(workId, fileName);
		if ( root == null ) {
			return list;
		}
		LinkJsonSubject linkJsonSubject = root.getSubjectByName(subject);
		LinkJsonProperty linkJsonProperty = linkJsonSubject.getPropertyByName(property);
		List<LinkJsonTriple> tripleList = linkJsonProperty.getTripleList();
		for ( LinkJsonTriple linkJsonTriple : tripleList ) {
			list.add(linkJsonTriple.getObject());
		}
		return list;
	}
	
	/**
	 * Uses the same subject and property lookup as getObjects, but each triple becomes a
	 * three-entry map, e.g. {"subject":"s","property":"p","object":"o"}.
	 */
	public List<Map<String, String>> getTriples(long workId, String fileName, String subject, String property) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		LinkJsonObject root = getJsonRootElement(workId, fileName);
		if ( root == null ) {
			return list;
		}
		LinkJsonSubject linkJsonSubject = root.getSubjectByName(subject);
		LinkJsonProperty linkJsonProperty = linkJsonSubject.getPropertyByName(property);
		List<LinkJsonTriple> tripleList = linkJsonProperty.getTripleList();
		for ( LinkJsonTriple linkJsonTriple : tripleList ) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("subject", linkJsonTriple.getSubject());
			map.put("property", linkJsonTriple.getProperty());
			map.put("object", linkJsonTriple.getObject());
			list.add(map);
		}
		return list;
	}
	
	public List<Map<String, String>> getTriples(long workId, String fileName) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		return list;
	}

	/**
	 * Flattens every property of the named subject, so the result is grouped by property in list
	 * order, with triples in file order within each group.
	 */
	public List<Map<String, String>> getTriplesBySubject(long workId, String fileName, String subject) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		LinkJsonObject root = getJsonRootElement(workId, fileName);
		if ( root == null ) {
			return list;
		}
		LinkJsonSubject linkJsonSubject = root.getSubjectByName(subject);
		List<LinkJsonProperty> propertyList = linkJsonSubject.getPropertyList();
		for ( LinkJsonProperty linkJsonProperty : propertyList ) {
			List<LinkJsonTriple> tripleList = linkJsonProperty.getTripleList();
			for ( LinkJsonTriple linkJsonTriple : tripleList ) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("subject", linkJsonTriple.getSubject());
				map.put("property", linkJsonTriple.getProperty());
				map.put("object", linkJsonTriple.getObject());
				list.add(map);
			}
		}
		return list;
		
	}

	/**
	 * Collects triples of the named property from every subject and logs the time the scan takes.
	 */
	public List<Map<String, String>> getTriplesByProperty(long workId, String fileName, String property) {
		LOGGER.info("Time start");
		long t = System.currentTimeMillis();

		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		LinkJsonObject root = getJsonRootElement(workId, fileName);
		if ( root == null ) {
			return list;
		}
		List<LinkJsonSubject> subjectList = root.getSubjectList();
		for ( LinkJsonSubject linkJsonSubject : subjectList ) {
			LinkJsonProperty linkJsonProperty = linkJsonSubject.getPropertyByName(property);
			List<LinkJsonTriple> tripleList = linkJsonProperty.getTripleList();
			for ( LinkJsonTriple linkJsonTriple : tripleList ) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("subject", linkJsonTriple.getSubject());
				map.put("property", linkJsonTriple.getProperty());
				map.put("object", linkJsonTriple.getObject());
				list.add(map);
			}
		}
		// Integer division truncates to whole seconds, so a 2500 ms scan logs 2 and anything under
		// a second logs 0.
		LOGGER.info("Time end : " + ((System.currentTimeMillis() - t) / 1000));
		return list;
	}

	/**
	 * Getting Json Root Element (cached)
	 * only one thread
	 */
	private synchronized static LinkJsonObject getJsonRootElement(long workId, String fileName) {
		// Because the class lock is held from lookup through add, two threads missing the same key
		// build the tree once; the second finds it cached.
		LinkJsonObject linkJsonObject = JsonObjectCacheManager.getInstance().get(workId, fileName);
		if ( linkJsonObject == null ) {
			linkJsonObject = getLinkJsonObject(workId, fileName);
			// Only a built tree is cached, so a missing or unparsable file is looked up and read
			// again on every call.
			if ( linkJsonObject != null ) {
				JsonObjectCacheManager.getInstance().add(workId, fileName, linkJsonObject);
			}
		}
		
		return linkJsonObject;
	}
	
	/**
	 * The three nested loops mirror the file: top-level field names are subjects, their field
	 * names are properties, and each property node's elements are object entries.
	 */
	private static LinkJsonObject getLinkJsonObject(long workId, String fileName){
		JsonNode root = getJsonNodeFromFile(workId, fileName);
		if ( root == null ) {
			return null;
		}

		LinkJsonObject linkJsonObject = new LinkJsonObject();
		Iterator<?> it = root.getFieldNames();
		while ( it.hasNext() ) {
			String subject = (String) it.next();
			LinkJsonSubject linkJsonSubject = new LinkJsonSubject(subject);
			
			JsonNode subjectNode = root.get(subject);
			Iterator<?> sit = subjectNode.getFieldNames();
			while ( sit.hasNext() ) {
				String property = (String) sit.next();
				LinkJsonProperty linkJsonProperty = new LinkJsonProperty(property);
				
				JsonNode propertyNode = subjectNode.get(property);
				Iterator<?> pit = propertyNode.getElements();
				while ( pit.hasNext() ) {
					JsonNode objectNode = (JsonNode) pit.next();
					// Entries without a "value" field are skipped, but their property is still
					// added to the subject, possibly with no triples.
					if ( objectNode.has("value") ){
						JsonNode valueNode = objectNode.get("value");
						// In Jackson 1, getTextValue returns null for a non-text node, so a
						// numeric or nested value gives a triple whose object is null.
						LinkJsonTriple linkJsonTriple = new LinkJsonTriple(subject, property, valueNode.getTextValue());
						linkJsonProperty.addTriple(linkJsonTriple);
					}
				}
				linkJsonSubject.addProperty(linkJsonProperty);
			}
			linkJsonObject.addSubject(linkJsonSubject);
		}
		
		return linkJsonObject;
	}
	
	/**
	 * getJsonNodeFromFile
	 * run only one thread
	 */
	private synchronized static JsonNode getJsonNodeFromFile(long workId, String fileName) {
		// A missing file is logged and yields null, which getLinkJsonObject passes up as a null
		// root and the queries turn into empty lists.
		WorkFile workFile = FileAccessor.getWorkFile(workId, fileName, FileType.JSON);
		if( !workFile.exists() ) {
			LOGGER.error("file not exists (" + fileName + ")" );
			return null;
		}
		
		JsonNode root = null;
		InputStream is = null;
		JsonParser jsonParser = null;
		try {
			is = workFile.open();
			JsonFactory factory = new JsonFactory();
			jsonParser = factory.createJsonParser(is);
			ObjectMapper mapper = new ObjectMapper();
			// An IOException here is logged and leaves root null, with the same empty-result
			// effect as a missing file.
			root = mapper.readTree(jsonParser);
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		} finally {
			// The parser and the stream are closed in separate try blocks, so a failure closing
			// one still lets the other close.
			if ( jsonParser != null ) {
				try {
					jsonParser.close();
				} catch (IOException e) {
					LOGGER.error(e.getMessage(), e);
				}
			}
			if ( is != null ) {
				try {
					is.close();
				} catch (IOException e) {
					LOGGER.error(e.getMessage(), e);
				}
			}
		}
		return root;
	}
}
