/*
 * Reads a user file of a work and parses it with UploadValidator into a LinkFile, then answers
 * queries on its subjects, properties, object values and subject-property-object triples as plain
 * strings. Each public query re-reads and re-parses the file through getLinkFile, so no state is
 * kept between calls. A missing or unreadable file gives an empty list, not an exception. Labels
 * are turned into URIs under a per-work prefix for subjects or properties, while lookups in the
 * parsed triple map use THIS_PROPERTY in place of the property prefix.
 */
package org.elteren.app.entity.support.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.almero.database.linkdata.validator.UploadValidator;
import jp.almero.database.linkdata.validator.logicalObject.LinkDataToolResource;
import jp.almero.database.linkdata.validator.logicalObject.LinkFile;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.app.entity.param.WorkId;
import org.elteren.app.logic.FileLogic;
import org.elteren.app.util.SystemProperties;
import org.elteren.service.accessor.file.FileAccessor;
import org.elteren.service.entity.file.WorkFile;
import org.elteren.service.entity.type.FileType;
import org.springframework.web.util.UriUtils;

public class LinkFileManager {
	private static final Logger LOGGER = Logger.getLogger(LinkFileManager.class);
	private static final String THIS_PROPERTY = "THIS_PROPERTY";

	public List<String> getSujects(long workId , String fileName) {
		List<String> result = new ArrayList<String>();
		LinkFile linkfile = getLinkFile(workId,fileName);
		if(linkfile != null) {
			String subjectUriPrefix = getSubjectUriPrefix(workId);
			List<LinkDataToolResource> subjectList = linkfile.getSubjectList();
			for(LinkDataToolResource subject : subjectList) {
				// Each subject becomes the subject prefix plus "#" and its encoded label, or its
				// own URI when the label is blank.
				result.add(getValue(subject.getLabel(),subject.getUri(),subjectUriPrefix));
			}
		}
		return result;
	}

	public List<String> getProperties(long workId, String fileName) {
		List<String> result = new ArrayList<String>();
		LinkFile linkfile = getLinkFile(workId,fileName);
		if(linkfile != null) {
			String propertyUriPrefix = getPropertyUriPrefix(workId);
			List<LinkDataToolResource> propertyList = linkfile.getPropertyList();
			for(LinkDataToolResource property : propertyList) {
				result.add(getValue(property.getLabel(),property.getUri(),propertyUriPrefix));
			}
		}
		return result;
	}
	
	public List<String> getObjects(long workId, String fileName,String subject, String property) {
		List<String> result = new ArrayList<String>();
		LinkFile linkfile = getLinkFile(workId,fileName);
		if(linkfile != null) {
			String propertyUriPrefix = getPropertyUriPrefix(workId);
			// The parsed map keys properties with THIS_PROPERTY where the work's property prefix
			// stands, so a full property URI is rewritten before the lookup, e.g. prefix + "#age"
			// becomes THIS_PROPERTY + "#age". The subject is looked up exactly as passed.
			property = property.replace(propertyUriPrefix, THIS_PROPERTY);
			Map<String, Map<String, List<LinkDataToolResource>>> tripleListMap = linkfile.getSubjectPropertyResourceListMap();
			Map<String,List<LinkDataToolResource>> propertyResourceListMap = tripleListMap.get(subject);
			if(propertyResourceListMap != null) {
				List<LinkDataToolResource> objectList = propertyResourceListMap.get(property);
				if(objectList != null) {
					for(LinkDataToolResource object : objectList) {
						// A resource's value is preferred over its URI. A resource with both blank
						// adds nothing.
						if(StringUtils.isNotBlank(object.getValue())) {
							result.add(object.getValue());
						} else if(StringUtils.isNotBlank(object.getUri())) {
							result.add(object.getUri());
						}
					}
				}
			}
		}
		return result;
	}
	
	public List<Map<String,String>> getTriples(long workId, String fileName) {
		return getTriples(workId,fileName,null,null);
	}
	
	public List<Map<String,String>> getTriplesBySubject(long workId, String fileName,String subject) {
		return getTriples(workId,fileName,subject,null);
	}
	
	public List<Map<String,String>> getTriplesByProperty(long workId, String fileName,String property) {
		return getTriples(workId,fileName,null,property);
	}

	/**
	 * A blank subject or property means all of them, so the result is every subject crossed with
	 * every property. Each pair contributes one map per stored object. The map's "property" keeps
	 * the caller's form and "object" is the resource's value only.
	 */
	public List<Map<String,String>> getTriples(long workId, String fileName,String subject, String property) {
		List<Map<String,String>> result = new ArrayList<Map<String,String>>();
		LinkFile linkfile = getLinkFile(workId,fileName);
		if(linkfile != null) {
			
			String propUriPrefix = getPropertyUriPrefix(workId);
			String subUriPrefix = getSubjectUriPrefix(workId);

			List<String> subjectList = getSubjectList(subject,linkfile.getSubjectList(), subUriPrefix);
			List<String> propertyList = getPropertyList(property,linkfile.getPropertyList(), propUriPrefix);
			
			for(String iSubject : subjectList) {
				for(String iProperty : propertyList) {
					// Only the lookup key uses THIS_PROPERTY; the output keeps iProperty.
					String oProperty = iProperty.replace(propUriPrefix, THIS_PROPERTY);
					Map<String, Map<String, List<LinkDataToolResource>>> tripleListMap =
							linkfile.getSubjectPropertyResourceListMap();
					Map<String,List<LinkDataToolResource>> propertyResourceListMap = tripleListMap.get(iSubject);
					if(propertyResourceListMap != null) {
						List<LinkDataToolResource> objectList = propertyResourceListMap.get(oProperty);
						if(objectList != null) {
							for(LinkDataToolResource object : objectList) {
								Map<String,String> map = new HashMap<String,String>();
								map.put("subject", iSubject);
								map.put("property", iProperty);
								map.put("object", object.getValue());
								result.add(map);
							}
						}
					}
				}
			}
			
		}
		return result;
	}
	
	private List<String> getSubjectList(String subject, List<LinkDataToolResource> subList, String subUriPrefix) {
		List<String> result = new ArrayList<String>();
		// Blank (null, empty or whitespace) selects every subject in the file, built with the same
		// label-or-URI rule as getSujects.
		if(StringUtils.isBlank(subject)) {
			result.addAll(getValueList(subList,subUriPrefix));
		} else {
			result.add(subject);
		}
		return result;
	}
	
	private List<String> getPropertyList(String property, List<LinkDataToolResource> propList, String propUriPrefix) {
		List<String> result = new ArrayList<String>();
		if(StringUtils.isBlank(property)) {
			result.addAll(getValueList(propList,propUriPrefix));
		} else {
			result.add(property);
		}
		return result;
	}
	
	private List<String> getValueList(List<LinkDataToolResource> linkDataToolResourceList, String uriPrefix) {
		List<String> result = new ArrayList<String>();
		for(LinkDataToolResource linkDataToolResource : linkDataToolResourceList) {
			result.add(getValue(linkDataToolResource.getLabel(),linkDataToolResource.getUri(),uriPrefix));
		}
		return result;
	}
	
	private String getValue(String label, String uri, String uriPrefix) {
		try {
			// Example: label "name" with prefix P gives "P#name". A blank label falls back to the
			// URI untouched. An encoding failure is logged and yields "".
			return StringUtils.isNotBlank(label) ? uriPrefix + "#" + UriUtils.encodeQueryParam(label, "UTF-8") : uri;
		} catch (UnsupportedEncodingException e) {
			LOGGER.error(e.getMessage(),e);
			return "";
		}
	}
	
	private String getSubjectUriPrefix(long workId) {
		// Built from the configured linkdata URL, "resource/" and the work's formal id. The
		// property prefix differs only in "property/".
		return 	SystemProperties.getInstance().getLinkdataUrl() + "resource/" + new WorkId(workId).getFormalId();
	}

	private String getPropertyUriPrefix(long workId) {
		return 	SystemProperties.getInstance().getLinkdataUrl() + "property/" + new WorkId(workId).getFormalId();
	}

	
	private LinkFile getLinkFile(long workId,String fileName) {
		WorkId id = new WorkId(workId);
		// Queries always read the USER file type; WorkId built here is never null, so the null
		// check in the overload does not fire on this path.
		return getLinkFile(id,fileName,FileType.USER);
	}
	
	private LinkFile getLinkFile(WorkId workId, String fileName, FileType type) {
		if (workId == null) {
			return null;
		}

		// The stored file name is derived from the given name and type; the given name is still
		// passed to the parser below.
		String fName = FileLogic.getRealFileNameByType(fileName, type);
		WorkFile workFile = FileAccessor.getWorkFile(workId.getId(),fName, type);
		InputStream is = null;
		if(!workFile.exists()) {
			LOGGER.error("file not exists ("+ fName +")");
			return null;
		}
		try {
			is = workFile.open();
			return generateLinkFile(fileName, is);
		} catch (IOException e) {
			LOGGER.error(e.getMessage(),e);
			return null;
		} finally {
			// The stream is closed whether parsing succeeds or throws; a failed close is only
			// logged at info level and does not change the returned result.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					LOGGER.info("Failed to close processed stream. something happen? -> " + e.getMessage(),e);
				}
			}
		}
	}
	
	public LinkFile generateLinkFile(String fileName,InputStream is) {

		
		UploadValidator validator = new UploadValidator();		
		LinkFile result = validator.read(fileName, is, false);

		if(result == null ) {
			LOGGER.warn("Requested LinkFile doesn't exists : " + fileName);
			return null;
		}
		
		// The validator may return a LinkFile without a name; the requested name is filled in so
		// callers always see one.
		if(StringUtils.isBlank(result.getFileName())) {
			result.setFileName(fileName);
		}
		
		return result;
	}

}
