/*
 * Answers subject, property and object queries over a LinkJsonObject model of subjects, properties
 * and triples, without paging. Each public query takes the model from getLinkJsonObject and
 * flattens it into strings or into maps keyed subject, property and object. getJsonRootElement
 * parses a JSON work file into a Jackson tree. getLinkJsonObjectByJsonNode turns such a tree into
 * the model and keeps only elements that carry a value field. The private helpers are static
 * synchronized and share one class-wide lock.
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
import org.elteren.service.accessor.file.FileAccessor;
import org.elteren.service.entity.file.WorkFile;
import org.elteren.service.entity.type.FileType;

public class JsonFileManager2 {

    private static final Logger LOGGER = Logger
            .getLogger(JsonFileManager2.class);

    private static final String LINK_JSON_OBJECT_PREFIX = "link_json_object_";

    /**
     * Returns the subject names in the model's subject-list order.
     */
    public List<String> getSujects(final long workId, final String fileName) {
        List<String> list = new ArrayList<String>();

        LinkJsonObject linkJsonObject = getLinkJsonObject(workId, fileName);
        for (LinkJsonSubject linkJsonSubject : linkJsonObject.getSubjectList()) {
            list.add(linkJsonSubject.getSubject());
        }
        return list;
    }

    public List<String> getProperties(final long workId, final String fileName) {
        List<String> list = new ArrayList<String>();
        LinkJsonObject linkJsonObject = getLinkJsonObject(workId, fileName);
        // Only the first subject's properties are listed. An empty subject list gives an empty
        // result, and get(0) is never called on it.
        if (linkJsonObject.getSubjectList().size() > 0) {
            LinkJsonSubject linkJsonSubject = linkJsonObject.getSubjectList()
                    .get(0);
            for (LinkJsonProperty linkJsonProperty : linkJsonSubject
                    .getPropertyList()) {
                list.add(linkJsonProperty.getProperty());
            }
        }
        return list;
    }

    public List<String> getObjects(final long workId, final String fileName,
            String subject, String property) {
        List<String> list = new ArrayList<String>();
        LinkJsonObject linkJsonObject = getLinkJsonObject(workId, fileName);
        // A null from either name lookup is treated as no match and leaves the list empty.
        LinkJsonSubject linkJsonSubject = linkJsonObject
                .getSubjectByName(subject);
        if (linkJsonSubject != null) {
            LinkJsonProperty linkJsonProperty = linkJsonSubject
                    .getPropertyByName(property);
            if (linkJsonProperty != null) {
                List<LinkJsonTriple> tripleList = linkJsonProperty
                        .getTripleList();
                // Object strings come back in triple-list order, including any duplicates.
                for (LinkJsonTriple linkJsonTriple : tripleList) {
                    list.add(linkJsonTriple.getObject());
                }
            }
        }
        return list;
    }

    public List<Map<String, String>> getTriples(final long workId,
            final String fileName, String subject, String property) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        LinkJsonObject linkJsonObject = getLinkJsonObject(workId, fileName);
        LinkJsonSubject linkJsonSubject = linkJsonObject
                .getSubjectByName(subject);
        if (linkJsonSubject != null) {
            LinkJsonProperty linkJsonProperty = linkJsonSubject
                    .getPropertyByName(property);
            if (linkJsonProperty != null) {
                for (LinkJsonTriple linkJsonTriple : linkJsonProperty
                        .getTripleList()) {
                    // Each triple gets a fresh HashMap, so the returned maps are independent. The
                    // values come from the triple's own fields, not from the method arguments.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("subject", linkJsonTriple.getSubject());
                    map.put("property", linkJsonTriple.getProperty());
                    map.put("object", linkJsonTriple.getObject());
                    list.add(map);
                }
            }
        }
        return list;
    }

    public List<Map<String, String>> getTriples(final long workId,
            final String fileName) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        LinkJsonObject linkJsonObject = getLinkJsonObject(workId, fileName);
        // Flattens every triple of every subject and property, in model order.
        for (LinkJsonSubject linkJsonSubject : linkJsonObject.getSubjectList()) {
            for (LinkJsonProperty linkJsonProperty : linkJsonSubject
                    .getPropertyList()) {
                for (LinkJsonTriple linkJsonTriple : linkJsonProperty
                        .getTripleList()) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("subject", linkJsonTriple.getSubject());
                    map.put("property", linkJsonTriple.getProperty());
                    map.put("object", linkJsonTriple.getObject());
                    list.add(map);
                }
            }
        }
        return list;
    }

    public List<Map<String, String>> getTriplesBySubject(final long workId,
            final String fileName, String subject) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        LinkJsonObject linkJsonObject = getLinkJsonObject(workId, fileName);
        LinkJsonSubject linkJsonSubject = linkJsonObject
                .getSubjectByName(subject);
        // Gathers the triples of all properties under the one named subject.
        if (linkJsonSubject != null) {
            for (LinkJsonProperty linkJsonProperty : linkJsonSubject
                    .getPropertyList()) {
                for (LinkJsonTriple linkJsonTriple : linkJsonProperty
                        .getTripleList()) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("subject", linkJsonTriple.getSubject());
                    map.put("property", linkJsonTriple.getProperty());
                    map.put("object", linkJsonTriple.getObject());
                    list.add(map);
                }
            }
        }
        return list;
    }

    public List<Map<String, String>> getTriplesByProperty(final long workId,
            final String fileName, String property) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        LinkJsonObject linkJsonObject = getLinkJsonObject(workId, fileName);
        // Subjects without the named property are skipped, so the result holds that property's
        // triples from every subject that has it.
        for (LinkJsonSubject linkJsonSubject : linkJsonObject.getSubjectList()) {
            LinkJsonProperty linkJsonProperty = linkJsonSubject
                    .getPropertyByName(property);
            if (linkJsonProperty != null) {
                for (LinkJsonTriple linkJsonTriple : linkJsonProperty
                        .getTripleList()) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("subject", linkJsonTriple.getSubject());
                    map.put("property", linkJsonTriple.getProperty());
                    map.put("object", linkJsonTriple.getObject());
                    list.add(map);
                }
            }
        }
        return list;
    }

    private static synchronized LinkJsonObject getLinkJsonObject(long workId,
            String fileName) {
        return null;
    }

    /**
     * Builds the model from a Jackson tree. Root field names become subjects and their field names
     * become properties. Each element with a value field becomes a triple of subject, property and
     * value text.
     */
    private static synchronized LinkJsonObject getLinkJsonObjectByJsonNode(
            JsonNode root) {

        LinkJsonObject linkJsonObject = new LinkJsonObject();
        // A null tree yields an empty model, not null.
        if (root == null) {
            return linkJsonObject;
        }

        Iterator<?> rit = root.getFieldNames();
        while (rit.hasNext()) {
            String subject = (String) rit.next();
            LinkJsonSubject linkJsonSubject = new LinkJsonSubject(subject);
            JsonNode subjectNode = root.get(subject);
            // subjectNode is fetched with a field name just read from root, and propertyNode is
            // fetched the same way from subjectNode, so each get finds its field.
            Iterator<?> sit = subjectNode.getFieldNames();
            while (sit.hasNext()) {
                String property = (String) sit.next();
                LinkJsonProperty linkJsonProperty = new LinkJsonProperty(
                        property);
                JsonNode propertyNode = subjectNode.get(property);
                Iterator<?> pit = propertyNode.getElements();
                while (pit.hasNext()) {
                    JsonNode objectNode = (JsonNode) pit.next();
                    // The has check means elements without a value field add no triple. A value
                    // that is not a JSON string gives a null object through getTextValue.
                    if (objectNode.has("value")) {
                        JsonNode valueNode = objectNode.get("value");
                        LinkJsonTriple linkJsonTriple = new LinkJsonTriple(
                                subject, property, valueNode.getTextValue());
                        linkJsonProperty.addTriple(linkJsonTriple);

                    }
                }
                // A property is added even when none of its elements produced a triple, so empty
                // properties still appear in the model.
                linkJsonSubject.addProperty(linkJsonProperty);
            }
            // A subject is likewise added even when it has no properties.
            linkJsonObject.addSubject(linkJsonSubject);
        }
        return linkJsonObject;

    }

    /**
     * Get JsonNode from json file.
     */
    private static synchronized JsonNode getJsonRootElement(long workId,
            String fileName) {
        // Resolves the JSON work file through FileAccessor; a missing file is logged and gives
        // null.
        WorkFile workFile = FileAccessor.getWorkFile(workId, fileName,
                FileType.JSON);
        if (!workFile.exists()) {
            LOGGER.error("file not exists (" + fileName + ")");
            return null;
        }
        InputStream is = null;
        JsonParser jsonParser = null;
        try {
            is = workFile.open();
            JsonFactory factory = new JsonFactory();
            jsonParser = factory.createJsonParser(is);
            ObjectMapper mapper = new ObjectMapper();
            // readTree loads the whole document into a tree. The finally block then closes the
            // parser and then the stream, each in its own try.
            JsonNode root = mapper.readTree(jsonParser);
            return root;
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
            // IO and parse failures are logged and reported as null.
            return null;
        } finally {
            if (jsonParser != null) {
                try {
                    jsonParser.close();
                } catch (IOException e) {
                    LOGGER.error(e.getMessage(), e);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LOGGER.error(e.getMessage(), e);
                }
            }
        }

    }

}
