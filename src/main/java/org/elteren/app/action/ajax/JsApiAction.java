/*
 * Serves JSON reads over a work file's data and relays remote GET requests. Request parameters
 * reach the fields through the setters. Each query method turns workId into a WorkId, checks the
 * parameters it needs and delegates to JsApiLogic. It then writes the result with setStream under
 * the success status and returns Json.RESULT_JSON. When createWorkId yields null or a required
 * parameter is blank, the caller gets an empty JSON array or object with success, not an error.
 * Paging uses start and end, which are wrapped in an ApiIndex on each call.
 */
package org.elteren.app.action.ajax;

import java.io.IOException;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.elteren.app.action.AbstractAction;
import org.elteren.app.entity.constant.Constant.Json;
import org.elteren.app.entity.param.WorkId;
import org.elteren.app.entity.support.api.ApiIndex;
import org.elteren.app.logic.ajax.JsApiLogic;
import org.elteren.common.util.HttpRestClientResponse;
import org.elteren.common.util.HttpRestClientResponse.ResponseStatus;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * <pre>
 * Action which provides the JS API for reading subjects, properties, objects and triples of work files
 * 
 * </pre>
 * 
 */
public class JsApiAction extends AbstractAction {

	private static final long serialVersionUID = -4542101177223834889L;

	private String workId;

	private String filename;

	private String subject;

	private String property;

	/**
	 * start and end stay 0 unless set, because they are ints; they reach the logic only through
	 * getApiIndex.
	 */
	private int start;

	private int end;

	private String remoteApiUrl;

	/**
	 * JsApiLogic keeps the reader it picked in a field, so this action shares that state across
	 * its own calls.
	 */
	@Autowired
	private JsApiLogic jsApiLogic;

	public String getSubjects() {

		// Starts empty so that invalid input still streams "[]" with success instead of failing.
		JSONArray arr = new JSONArray();

		final WorkId id = WorkId.createWorkId(workId);
		if (id != null && StringUtils.isNotBlank(filename)) {
			final ApiIndex index = getApiIndex();
			arr = jsApiLogic.getSubjects(id.getId(), filename, index);

		}

		setStream(arr, Json.SUCCESS);

		return Json.RESULT_JSON;
	}

	public String getProperties() {

		JSONArray arr = new JSONArray();
		final WorkId id = WorkId.createWorkId(workId);
		if (id != null && StringUtils.isNotBlank(filename)) {
			final ApiIndex index = getApiIndex();
			arr = jsApiLogic.getProperties(id.getId(), filename, index);
		}

		setStream(arr, Json.SUCCESS);

		return Json.RESULT_JSON;
	}

	public String getObjects() {

		JSONArray arr = new JSONArray();
		final WorkId id = WorkId.createWorkId(workId);
		// All four values are required here, and no ApiIndex is built, so start and end do not
		// page this result.
		if (id != null && StringUtils.isNotBlank(filename) && StringUtils.isNotBlank(subject) && StringUtils.isNotBlank(property)) {
			arr = jsApiLogic.getObjects(id.getId(), filename, subject, property);
		}

		setStream(arr, Json.SUCCESS);
		return Json.RESULT_JSON;
	}

	public String getTriples() {

		JSONArray arr = new JSONArray();
		final WorkId id = WorkId.createWorkId(workId);
		// The index is built before validation and goes unused when the checks fail.
		final ApiIndex index = getApiIndex();
		if (id != null && StringUtils.isNotBlank(filename)) {
			// Only three subject/property combinations are routed. With both subject and property
			// set, no branch matches and an empty array is streamed.
			if (StringUtils.isBlank(subject) && StringUtils.isBlank(property)) {
				arr = jsApiLogic.getTriples(id.getId(), filename, index);
			} else if (StringUtils.isNotBlank(subject) && StringUtils.isBlank(property)) {
				arr = jsApiLogic.getTriplesBySubject(id.getId(), filename, subject, index);
			} else if (StringUtils.isBlank(subject) && StringUtils.isNotBlank(property)) {
				arr = jsApiLogic.getTriplesByProperty(id.getId(), filename, property, index);
			}
		}

		setStream(arr, Json.SUCCESS);
		return Json.RESULT_JSON;
	}

	public String getSubjectsCount() {

		JSONObject obj = new JSONObject();
		final WorkId id = WorkId.createWorkId(workId);
		// Only a null filename is rejected here. An empty or blank filename still reaches the
		// logic, unlike in the other query methods.
		if (id != null && filename != null) {
			obj = jsApiLogic.getSubjectsCount(id.getId(), filename);
		}

		setStream(obj, Json.SUCCESS);

		return Json.RESULT_JSON;
	}

	public String getFromRemoteUrl() {

		// The logic returns null when the request throws IOException. That skips every setStream
		// call, yet Json.RESULT_JSON is still returned.
		HttpRestClientResponse response = jsApiLogic.getFromRemoteUrl(remoteApiUrl);
		if (response != null) {
			if (response.getResponseStatus() == ResponseStatus.OK) {
				try {
					String responseBody = response.getResponseBody();
					setStream(responseBody, Json.SUCCESS);
				} catch (IOException e) {
					setStream(e.getMessage(), Json.ERROR);
					e.printStackTrace();
				}
			} else {
				// The status code is embedded in the error text; a 404 gives "Response Code -
				// '404' received.".
				setStream("Response Code - '" + response.getResponseStatusCode() + "' received.", Json.ERROR);
			}
		}
		return Json.RESULT_JSON;
	}

	private ApiIndex getApiIndex() {
		// A new index is made from the current start and end each time, so setters called between
		// requests take effect.
		return new ApiIndex(start, end);
	}

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public String getRemoteApiUrl() {
		return remoteApiUrl;
	}

	public void setRemoteApiUrl(String remoteApiUrl) {
		this.remoteApiUrl = remoteApiUrl;
	}
}
