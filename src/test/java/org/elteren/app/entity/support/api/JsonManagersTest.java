package org.elteren.app.entity.support.api;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.elteren.app.WebTestSupport;
import org.elteren.service.accessor.file.FileAccessor;
import org.elteren.service.entity.type.FileType;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The windows (1-based, both ends included) and filters of the JS API over a work's JSON file.
 */
public class JsonManagersTest {

	private static final long WORK = 9001;

	private static final JsApi WHOLE = new JsonFileManager();

	@BeforeClass
	public static void writeFile() throws Exception {
		WebTestSupport.startRequest(null);
		// s1..s5, each with p1 (odd) or p0 (even) valued vN and q valued wN
		StringBuilder json = new StringBuilder("{");
		for (int s = 1; s <= 5; s++) {
			json.append(s == 1 ? "" : ",").append("\"s").append(s).append("\": {\"p").append(s % 2)
					.append("\": [{\"type\": \"literal\", \"value\": \"v").append(s).append("\"}], \"q\": [{\"value\": \"w")
					.append(s).append("\"}]}");
		}
		File file = FileAccessor.getWorkFile(WORK, "data", FileType.JSON).getFile();
		FileUtils.writeStringToFile(file, json.append("}").toString(), StandardCharsets.UTF_8);
	}

	private static String triple(String s, String p, String o) {
		return "{\"triple\":{\"subject\":\"" + s + "\",\"property\":\"" + p + "\",\"object\":\"" + o + "\"}}";
	}

	@Test
	public void windowsOverSubjectsAndTriples() {
		assertEquals("[{\"subject\":\"s2\"},{\"subject\":\"s3\"},{\"subject\":\"s4\"}]",
				WHOLE.getSujects(WORK, "data", new ApiIndex(2, 4)).toString());
		assertEquals("[{\"subject\":\"s4\"},{\"subject\":\"s5\"}]", WHOLE.getSujects(WORK, "data", new ApiIndex(4, 9)).toString());
		assertEquals("[" + triple("s1", "q", "w1") + "," + triple("s2", "p0", "v2") + "," + triple("s2", "q", "w2") + "]",
				WHOLE.getTriples(WORK, "data", new ApiIndex(2, 4)).toString());
	}

	@Test
	public void triplesBySubjectByPropertyAndBoth() {
		assertEquals("[" + triple("s3", "q", "w3") + "]", WHOLE.getTriplesBySubject(WORK, "data", "s3", new ApiIndex(2, 4)).toString());
		assertEquals("[" + triple("s3", "p1", "v3") + "," + triple("s5", "p1", "v5") + "]",
				WHOLE.getTriplesByProperty(WORK, "data", "p1", new ApiIndex(2, 4)).toString());
		assertEquals("[" + triple("s3", "q", "w3") + "]", WHOLE.getTriples(WORK, "data", "s3", "q", new ApiIndex(1, 1)).toString());
		assertEquals("[]", WHOLE.getTriples(WORK, "data", "s3", "q", new ApiIndex(2, 4)).toString());
	}

	@Test
	public void theStreamingManagerCountsAndFindsObjectsAlike() {
		JsApi stream = new JsonStreamingFileManager();
		assertEquals(WHOLE.getSubjectsCount(WORK, "data").toString(), stream.getSubjectsCount(WORK, "data").toString());
		assertEquals("[{\"object\":\"v4\"}]", stream.getObjects(WORK, "data", "s4", "p0").toString());
		assertEquals(WHOLE.getObjects(WORK, "data", "s4", "p0").toString(), stream.getObjects(WORK, "data", "s4", "p0").toString());
	}
}
