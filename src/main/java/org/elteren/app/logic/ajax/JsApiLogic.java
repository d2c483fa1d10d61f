/*
 * Backs the JS API. Each data query first calls getJsonApi to pick a reader for the work's JSON
 * file, then forwards the same arguments to that reader. getJsonApi finds the work file of JSON
 * type and measures its size in megabytes. It uses a streaming reader when the size exceeds the
 * configured limit, and a plain file reader otherwise. The chosen reader is stored in the jsApi
 * field and replaced on every call. The prototype scope gives each injection point its own
 * instance of this class.
 */
package org.elteren.app.logic.ajax;

import java.io.File;
import java.io.IOException;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.elteren.app.entity.support.api.ApiIndex;
import org.elteren.app.entity.support.api.JsApi;
import org.elteren.app.entity.support.api.JsonFileManager;
import org.elteren.app.entity.support.api.JsonStreamingFileManager;
import org.elteren.app.util.SystemProperties;
import org.elteren.common.util.HttpRestClient;
import org.elteren.common.util.HttpRestClient.HttpRestClientBuilder.MethodType;
import org.elteren.common.util.HttpRestClientResponse;
import org.elteren.common.util.LinkCommonFileUtils;
import org.elteren.common.util.LinkCommonFileUtils.FileSizeUnit;
import org.elteren.service.accessor.file.FileAccessor;
import org.elteren.service.entity.file.WorkFile;
import org.elteren.service.entity.type.FileType;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * <pre>
 * 
 * Logic class which provides support for the JS API
 * 
 * </pre>
 * 
 */

@Component
@Scope("prototype")
public class JsApiLogic {

	private JsApi jsApi;

	public JsApiLogic() {
		//
	}

	public JSONArray getSubjects(final long workId, final String fileName, final ApiIndex index) {
		jsApi = getJsonApi(workId, fileName);

		return jsApi.getSujects(workId, fileName, index);
	}

	public JSONArray getProperties(final long workId, final String fileName, final ApiIndex index) {
		jsApi = getJsonApi(workId, fileName);
		return jsApi.getProperties(workId, fileName, index);
	}

	/**
	 * Takes no ApiIndex, so the result is not bounded by start and end.
	 */
	public JSONArray getObjects(final long workId, final String fileName, final String subject, final String property) {
		jsApi = getJsonApi(workId, fileName);
		return jsApi.getObjects(workId, fileName, subject, property);
	}

	public JSONArray getTriples(final long workId, final String fileName, final ApiIndex index) {
		jsApi = getJsonApi(workId, fileName);
		return jsApi.getTriples(workId, fileName, index);
	}

	public JSONArray getTriplesBySubject(final long workId, final String fileName, final String subject, final ApiIndex index) {
		jsApi = getJsonApi(workId, fileName);
		return jsApi.getTriplesBySubject(workId, fileName, subject, index);
	}

	public JSONArray getTriplesByProperty(final long workId, final String fileName, final String property, final ApiIndex index) {
		jsApi = getJsonApi(workId, fileName);
		return jsApi.getTriplesByProperty(workId, fileName, property, index);
	}

	public JSONObject getSubjectsCount(final long workId, final String fileName) {
		jsApi = getJsonApi(workId, fileName);
		return jsApi.getSubjectsCount(workId, fileName);
	}

	public HttpRestClientResponse getFromRemoteUrl(final String url) {

		// The URL is used as the base URL of a single GET request.
		HttpRestClient httpClient = HttpRestClient.HttpRestClientBuilder.create().baseUrl(url).method(MethodType.GET).build();

		try {
			return httpClient.getHttpResponse();
		} catch (IOException e) {
			e.printStackTrace();
			// An IOException turns into null, which the caller handles by streaming nothing.
			return null;
		}

	}

	private JsApi getJsonApi(final long workId, final String fileName) {

		WorkFile workFile = FileAccessor.getWorkFile(workId, fileName, FileType.JSON);

		File file = workFile.getFile();
		// The size is in megabytes, as reported by LinkCommonFileUtils.
		long fileSize = LinkCommonFileUtils.getFileSize(file, FileSizeUnit.MEGABYTE);

		int maxFileSizeInMB = SystemProperties.getInstance().getMaxFileSizeForSwitchStramingJsApi();

		// large files are read with the streaming manager
		if (fileSize > maxFileSizeInMB) {
			jsApi = new JsonStreamingFileManager();
		} else {
			jsApi = new JsonFileManager();
		}

		return jsApi;
	}
}
