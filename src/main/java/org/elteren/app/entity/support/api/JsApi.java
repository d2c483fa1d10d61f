/*
 * Defines queries over the subject, property and object triples in a work file, which is
 * identified by a work id and a file name. Most listing methods take an ApiIndex that selects a
 * window of results. Results come back as json-lib JSONArray entries, except getSubjectsCount,
 * which returns a single JSONObject.
 */
package org.elteren.app.entity.support.api;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public interface JsApi {
    public abstract JSONArray getSujects(long workId, String fileName, ApiIndex index);

    public abstract JSONArray getProperties(long workId, String fileName,
            ApiIndex index);

    public abstract JSONArray getObjects(long workId, String fileName,
            String subject, String property);

    public abstract JSONArray getTriples(long workId, String fileName,
            String subject, String property, ApiIndex index);

    public abstract JSONArray getTriples(long workId, String fileName,
            ApiIndex index);

    public abstract JSONArray getTriplesBySubject(long workId, String fileName,
            String subject, ApiIndex index);

    public abstract JSONArray getTriplesByProperty(long workId, String fileName,
            String property, ApiIndex index);

    public abstract JSONObject getSubjectsCount(long workId, String fileName);

}
