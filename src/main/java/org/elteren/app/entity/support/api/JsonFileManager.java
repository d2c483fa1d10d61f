/*
 * Answers triple queries from a JSON work file by walking a Jackson tree that is loaded once for
 * each work id and file name. Every public query first calls getJsonRootElement, which asks
 * JsonNodeCacheManager for the tree. On a miss it parses the file through getJsonNodeFromFile and
 * adds the tree to the cache. Each query then walks the subject, property and value levels of the
 * tree and copies matching entries into json-lib objects. Paged queries keep a 1-based position
 * counter, emit only positions inside the ApiIndex start and end, and stop once the end position
 * is reached. A missing file, a failed parse, an unknown subject or an unknown property produces
 * an empty result.
 */
package org.elteren.app.entity.support.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;
import org.elteren.app.entity.result.jsapi.cache.JsonNodeCacheManager;
import org.elteren.service.accessor.file.FileAccessor;
import org.elteren.service.entity.file.WorkFile;
import org.elteren.service.entity.type.FileType;

/**
 * Expects a root object whose field names are subjects. Each subject is an object whose field
 * names are properties, and each property holds elements whose value field supplies the object
 * text.
 */
public class JsonFileManager implements JsApi {

    private static final Logger LOGGER = Logger
            .getLogger(JsonFileManager.class);

    /**
     * These keys are written into result objects; triple queries nest the subject, property and
     * object keys inside a further object stored under the triple key.
     */
    private static final String JSON_KEY_SUBJECT = "subject";
    private static final String JSON_KEY_PROPERTY = "property";
    private static final String JSON_KEY_OBJECT = "object";
    private static final String JSON_KEY_TRIPLE = "triple";

    /**
     * Key of the only field in the object returned by getSubjectsCount.
     */
    private static final String JSON_KEY_SUBJECTS_COUNT = "count";

    /* (非 Javadoc)
     * @see org.elteren.app.entity.support.api.JsApi#getSujects(long, java.lang.String, org.elteren.app.entity.support.api.ApiIndex)
     */
    public JSONArray getSujects(final long workId, final String fileName,
            ApiIndex index) {
        // Subjects are the top-level field names, visited in the tree's field order.
        JsonNode root = getJsonRootElement(workId, fileName);
        JSONArray arr = new JSONArray();
        if (root == null) {
            return arr;
        }
        Iterator<String> it = root.getFieldNames();
        int count = 1;
        while (it.hasNext()) {
            String subject = it.next();
            // Positions are 1-based and both bounds are inclusive. Example: with subjects a, b, c
            // and d, start 2 and end 3, a is skipped at count 1, b is added at count 2, c is added
            // at count 3 and the loop then stops, giving b and c.
            if (count >= index.getStart() && count <= index.getEnd()) {
                JSONObject obj = new JSONObject();
                obj.put(JSON_KEY_SUBJECT, subject);
                arr.add(obj);
            }
            // loop break
            if (index.getEnd() <= count) {
                // Stopping here avoids walking the remaining fields. With an end of 0 or less, the
                // first pass adds nothing and breaks, so the result is empty.
                break;
            }
            count++;
        }
        return arr;
    }

    /* (非 Javadoc)
     * @see org.elteren.app.entity.support.api.JsApi#getProperties(long, java.lang.String, org.elteren.app.entity.support.api.ApiIndex)
     */
    public JSONArray getProperties(final long workId, final String fileName,
            ApiIndex index) {
        // Property names are read from the first subject only, so a property that appears only on
        // a later subject is not listed.
        JsonNode root = getJsonRootElement(workId, fileName);
        JSONArray arr = new JSONArray();
        if (root == null) {
            return arr;
        }
        Iterator<String> it = root.getFieldNames();
        // A root without fields has no first subject to read from, so nothing is listed.
        if (!it.hasNext()) {
            return arr;
        }
        JsonNode subjectNode = root.get(it.next());
        if (subjectNode != null) {
            Iterator<String> sit = subjectNode.getFieldNames();
            int count = 1;
            while (sit.hasNext()) {
                String property = sit.next();
                // Applies the same 1-based inclusive window as getSujects, here to the first
                // subject's property names.
                if (count >= index.getStart() && count <= index.getEnd()) {
                    JSONObject obj = new JSONObject();
                    obj.put(JSON_KEY_PROPERTY, property);
                    arr.add(obj);
                }
                // loop break
                if (index.getEnd() <= count) {
                    break;
                }
                count++;
            }
        }
        return arr;

    }

    /* (非 Javadoc)
     * @see org.elteren.app.entity.support.api.JsApi#getObjects(long, java.lang.String, java.lang.String, java.lang.String)
     */
    public JSONArray getObjects(final long workId, final String fileName,
            String subject, String property) {
        // Returns every object value for one subject and property, with no paging.
        JsonNode root = getJsonRootElement(workId, fileName);
        JSONArray arr = new JSONArray();
        if (root == null) {
            return arr;
        }
        // JsonNode.get returns null for an absent field, so an unknown subject or property leaves
        // the array empty.
        JsonNode subjectNode = root.get(subject);
        if (subjectNode != null) {
            JsonNode propertyNode = subjectNode.get(property);
            if (propertyNode != null) {
                Iterator<JsonNode> pit = propertyNode.getElements();
                while (pit.hasNext()) {
                    JsonNode objectNode = pit.next();
                    JsonNode valueNode = objectNode.get("value");
                    // Elements without a value field are skipped. getTextValue yields null for a
                    // value that is not a JSON string.
                    if (valueNode != null) {
                        JSONObject obj = new JSONObject();
                        obj.put(JSON_KEY_OBJECT, valueNode.getTextValue());
                        arr.add(obj);
                    }
                }
            }
        }
        return arr;

    }

    /* (非 Javadoc)
     * @see org.elteren.app.entity.support.api.JsApi#getTriples(long, java.lang.String, java.lang.String, java.lang.String, org.elteren.app.entity.support.api.ApiIndex)
     */
    public JSONArray getTriples(final long workId, final String fileName,
            String subject, String property, ApiIndex index) {
        // Lists the triples for one subject and property, paged by ApiIndex.
        JsonNode root = getJsonRootElement(workId, fileName);
        JSONArray arr = new JSONArray();
        if (root == null) {
            return arr;
        }
        JsonNode subjectNode = root.get(subject);
        if (subjectNode != null) {
            JsonNode propertyNode = subjectNode.get(property);
            if (propertyNode != null) {
                Iterator<JsonNode> pit = propertyNode.getElements();
                int count = 1;
                while (pit.hasNext()) {
                    JsonNode objectNode = pit.next();
                    JsonNode valueNode = objectNode.get("value");
                    // Only elements that have a value field advance count, so a skipped element
                    // does not use up a position in the window.
                    if (valueNode != null) {
                        if (count >= index.getStart()
                                && count <= index.getEnd()) {
                            JSONObject tObj = new JSONObject();
                            JSONObject obj = new JSONObject();
                            obj.put(JSON_KEY_SUBJECT, subject);
                            obj.put(JSON_KEY_PROPERTY, property);
                            obj.put(JSON_KEY_OBJECT, valueNode.getTextValue());
                            tObj.put(JSON_KEY_TRIPLE, obj);
                            arr.add(tObj);
                        }
                        // loop break
                        if (index.getEnd() <= count) {
                            // This break leaves the element loop, which is the only loop here,
                            // because the subject and property are fixed.
                            break;
                        }
                        count++;
                    }
                }
            }
        }
        return arr;

    }

    /* (非 Javadoc)
     * @see org.elteren.app.entity.support.api.JsApi#getTriples(long, java.lang.String, org.elteren.app.entity.support.api.ApiIndex)
     */
    public JSONArray getTriples(final long workId, final String fileName,
            ApiIndex index) {
        // Pages over every triple in the file, walking subjects, then their properties, then each
        // value element, all in tree order.
        JsonNode root = getJsonRootElement(workId, fileName);
        JSONArray arr = new JSONArray();
        if (root == null) {
            return arr;
        }
        Iterator<String> it = root.getFieldNames();
        // One counter runs across all subjects and properties, so positions are global. Example:
        // if the first subject holds three values and the second holds two, the second subject's
        // values are at positions 4 and 5.
        int count = 1;
        while (it.hasNext()) {
            String subject = it.next();
            JsonNode subjectNode = root.get(subject);
            if (subjectNode != null) {
                Iterator<String> sit = subjectNode.getFieldNames();
                while (sit.hasNext()) {
                    String property = sit.next();
                    JsonNode propertyNode = subjectNode.get(property);
                    if (propertyNode != null) {
                        Iterator<JsonNode> pit = propertyNode.getElements();
                        while (pit.hasNext()) {
                            JsonNode objectNode = pit.next();
                            JsonNode valueNode = objectNode.get("value");
                            if (valueNode != null) {
                                if (count >= index.getStart()
                                        && count <= index.getEnd()) {
                                    JSONObject tObj = new JSONObject();
                                    JSONObject obj = new JSONObject();
                                    obj.put(JSON_KEY_SUBJECT, subject);
                                    obj.put(JSON_KEY_PROPERTY, property);
                                    obj.put(JSON_KEY_OBJECT,
                                            valueNode.getTextValue());
                                    tObj.put(JSON_KEY_TRIPLE, obj);
                                    arr.add(tObj);
                                }
                                // stop once the end index is reached
                                if (index.getEnd() <= count) {
                                    // Returning directly leaves all three nested loops at once; a
                                    // break would only end the innermost one.
                                    return arr;
                                }
                                count++;
                            }
                        }
                    }
                }
            }
        }
        return arr;

    }

    /* (非 Javadoc)
     * @see org.elteren.app.entity.support.api.JsApi#getTriplesBySubject(long, java.lang.String, java.lang.String, org.elteren.app.entity.support.api.ApiIndex)
     */
    public JSONArray getTriplesBySubject(final long workId,
            final String fileName, String subject, ApiIndex index) {
        // The counter spans all properties of this subject, so positions continue from one
        // property to the next instead of restarting at 1.
        JsonNode root = getJsonRootElement(workId, fileName);
        JSONArray arr = new JSONArray();
        if (root == null) {
            return arr;
        }
        JsonNode subjectNode = root.get(subject);
        if (subjectNode != null) {
            Iterator<String> sit = subjectNode.getFieldNames();
            int count = 1;
            while (sit.hasNext()) {
                String property = sit.next();
                JsonNode propertyNode = subjectNode.get(property);
                if (propertyNode != null) {
                    Iterator<JsonNode> pit = propertyNode.getElements();
                    while (pit.hasNext()) {
                        JsonNode objectNode = pit.next();
                        JsonNode valueNode = objectNode.get("value");
                        if (valueNode != null) {
                            if (count >= index.getStart()
                                    && count <= index.getEnd()) {
                                JSONObject tObj = new JSONObject();
                                JSONObject obj = new JSONObject();
                                obj.put(JSON_KEY_SUBJECT, subject);
                                obj.put(JSON_KEY_PROPERTY, property);
                                obj.put(JSON_KEY_OBJECT, valueNode.getTextValue());
                                tObj.put(JSON_KEY_TRIPLE, obj);
                                arr.add(tObj);
                            }
                            // stop once the end index is reached
                            if (index.getEnd() <= count) {
                                // The return ends both the property loop and the element loop as
                                // soon as the end position is reached.
                                return arr;
                            }
                            count++;
                        }
                    }
                }
            }
        }
        return arr;

    }

    /* (非 Javadoc)
     * @see org.elteren.app.entity.support.api.JsApi#getTriplesByProperty(long, java.lang.String, java.lang.String, org.elteren.app.entity.support.api.ApiIndex)
     */
    public JSONArray getTriplesByProperty(final long workId,
            final String fileName, String property, ApiIndex index) {
        // Pages over one property's triples across all subjects, with one counter that spans
        // subjects in root field order.
        JsonNode root = getJsonRootElement(workId, fileName);
        JSONArray arr = new JSONArray();
        if (root == null) {
            return arr;
        }
        Iterator<String> it = root.getFieldNames();
        int count = 1;
        while (it.hasNext()) {
            String subject = it.next();
            JsonNode subjectNode = root.get(subject);
            if (subjectNode != null) {
                // A subject that lacks this property contributes nothing and uses up no positions.
                JsonNode propertyNode = subjectNode.get(property);
                if (propertyNode != null) {
                    Iterator<JsonNode> pit = propertyNode.getElements();
                    while (pit.hasNext()) {
                        JsonNode objectNode = pit.next();
                        JsonNode valueNode = objectNode.get("value");
                        if (valueNode != null) {
                            if (count >= index.getStart()
                                    && count <= index.getEnd()) {
                                JSONObject tObj = new JSONObject();
                                JSONObject obj = new JSONObject();
                                obj.put(JSON_KEY_SUBJECT, subject);
                                obj.put(JSON_KEY_PROPERTY, property);
                                obj.put(JSON_KEY_OBJECT,
                                        valueNode.getTextValue());
                                tObj.put(JSON_KEY_TRIPLE, obj);
                                arr.add(tObj);
                            }
                            // stop once the end index is reached
                            if (index.getEnd() <= count) {
                                // Returning here also skips the scan of any later subjects.
                                return arr;
                            }
                            count++;
                        }
                    }
                }
            }
        }
        return arr;

    }

    /**
     * The method is static synchronized, so the cache lookup, the file load and the cache add for
     * one call cannot interleave with another caller's. Every lookup, even a cache hit, waits on
     * the class-wide lock.
     */
    private static synchronized JsonNode getJsonRootElement(long workId,
            String fileName) {
        JsonNode jsonNode = JsonNodeCacheManager.getInstance().get(workId,
                fileName);
        if (jsonNode == null) {
            jsonNode = getJsonNodeFromFile(workId, fileName);
            // A null tree, from a missing or unreadable file, is not cached, so each later call
            // tries the load again.
            if (jsonNode != null) {
                JsonNodeCacheManager.getInstance().add(workId, fileName,
                        jsonNode);
            }
        }
        return jsonNode;
    }

    /**
     * Get JsonNode from json file.
     */
    private static synchronized JsonNode getJsonNodeFromFile(long workId,
            String fileName) {
        // Resolves the JSON work file through FileAccessor for this work id and file name. It runs
        // under the same class lock that getJsonRootElement already holds, which Java allows
        // because the lock is reentrant.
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
            // readTree builds the whole document in memory; the returned tree is what the caller
            // caches, so later calls can be served without reading the file.
            return mapper.readTree(jsonParser);
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
            // IO and parse failures are logged and turned into null, which the queries treat like
            // an empty file.
            return null;
        } finally {
            // The parser is closed before the stream, each in its own try, so a failing close on
            // one still lets the other close; this runs before the parsed tree reaches the caller.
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

    /**
     * Counts the top-level fields of the root, that is, the subjects. A missing or unreadable file
     * gives a count of 0.
     */
    public JSONObject getSubjectsCount(final long workId,
            final String fileName) {
        int count = 0;
        JSONObject obj = new JSONObject();
        JsonNode root = getJsonRootElement(workId, fileName);
        if (root != null) {
            count = root.size();
        }
        obj.put(JSON_KEY_SUBJECTS_COUNT, count);
        return obj;
    }

}
