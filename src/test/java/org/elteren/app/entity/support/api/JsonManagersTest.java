/*
 * Writes one JSON file for a work and compares the whole-file and streaming readers of the JS API
 * on it. The file holds subjects s1 to s5; each has p1 (odd subjects) or p0 (even) with one
 * literal value, then q with two values, giving 15 triples in file order. Tests fix the expected
 * output on a few windows, then require the two readers to agree on windows that start inside the
 * data, cross its end, or lie past it. One test checks that the streaming calls leave no handle
 * open on the file.
 */
package org.elteren.app.entity.support.api;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.elteren.app.WebTestSupport;
import org.elteren.service.accessor.file.FileAccessor;
import org.elteren.service.entity.type.FileType;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The windows (1-based, both ends included) and filters of the JS API over a work's JSON file.
 * JsApiLogic reads small files whole (JsonFileManager) and large ones as a stream
 * (JsonStreamingFileManager, through the finders): both give the same answers.
 */
public class JsonManagersTest {

	private static final long WORK = 9001;

	/**
	 * A single instance of each reader serves every test; each call names the work and file again.
	 */
	private static final JsApi WHOLE = new JsonFileManager();

	private static final JsApi STREAM = new JsonStreamingFileManager();

	@BeforeClass
	public static void writeFile() throws Exception {
		WebTestSupport.startRequest(null);
		// s1..s5, each with p1 (odd) or p0 (even) valued vN and q valued wN and xN
		StringBuilder json = new StringBuilder("{");
		for (int s = 1; s <= 5; s++) {
			json.append(s == 1 ? "" : ",").append("\"s").append(s).append("\": {\"p").append(s % 2)
					.append("\": [{\"type\": \"literal\", \"value\": \"v").append(s).append("\"}], \"q\": [{\"value\": \"w")
					.append(s).append("\"}, {\"value\": \"x").append(s).append("\"}]}");
		}
		// The name data and JSON type resolve to the path that every reader call below reaches
		// with WORK and "data".
		File file = FileAccessor.getWorkFile(WORK, "data", FileType.JSON).getFile();
		FileUtils.writeStringToFile(file, json.append("}").toString(), StandardCharsets.UTF_8);
	}

	private static String triple(String s, String p, String o) {
		return "{\"triple\":{\"subject\":\"" + s + "\",\"property\":\"" + p + "\",\"object\":\"" + o + "\"}}";
	}

	@Test
	public void windowsOverSubjectsPropertiesAndTriples() {
		// Window 2-4 is 1-based with both ends included, so it picks the second to fourth
		// subjects.
		assertEquals("[{\"subject\":\"s2\"},{\"subject\":\"s3\"},{\"subject\":\"s4\"}]",
				WHOLE.getSujects(WORK, "data", new ApiIndex(2, 4)).toString());
		// the properties are those of the first subject
		assertEquals("[{\"property\":\"q\"}]", WHOLE.getProperties(WORK, "data", new ApiIndex(2, 4)).toString());
		// Triples come three per subject in file order, with s1 p1 v1 first. So window 2-4 covers
		// s1's two q values and then s2's p0.
		assertEquals("[" + triple("s1", "q", "w1") + "," + triple("s1", "q", "x1") + "," + triple("s2", "p0", "v2") + "]",
				WHOLE.getTriples(WORK, "data", new ApiIndex(2, 4)).toString());
		// The windows are the first item, one inside the data, one crossing the end (4-9 of 5
		// subjects), one starting inside the triples only (6-20 of 15), and one wholly past the
		// end (30-40).
		for (int[] window : new int[][] { { 1, 1 }, { 2, 4 }, { 4, 9 }, { 6, 20 }, { 30, 40 } }) {
			ApiIndex index = new ApiIndex(window[0], window[1]);
			// The label makes a failing assertion name the window it failed on.
			String at = window[0] + "-" + window[1];
			assertEquals(at, WHOLE.getSujects(WORK, "data", index).toString(), STREAM.getSujects(WORK, "data", index).toString());
			assertEquals(at, WHOLE.getProperties(WORK, "data", index).toString(), STREAM.getProperties(WORK, "data", index).toString());
			assertEquals(at, WHOLE.getTriples(WORK, "data", index).toString(), STREAM.getTriples(WORK, "data", index).toString());
		}
	}

	@Test
	public void triplesBySubjectByPropertyAndBoth() {
		// s3's triples are p1 v3, q w3 and q x3, so window 2-2 is q w3.
		assertEquals("[" + triple("s3", "q", "w3") + "]", WHOLE.getTriplesBySubject(WORK, "data", "s3", new ApiIndex(2, 2)).toString());
		// p1 occurs on s1, s3 and s5; items 2 and 3 remain, since the window's end of 4 lies past
		// the third.
		assertEquals("[" + triple("s3", "p1", "v3") + "," + triple("s5", "p1", "v5") + "]",
				WHOLE.getTriplesByProperty(WORK, "data", "p1", new ApiIndex(2, 4)).toString());
		// s3 has two q values, w3 and x3, and the window starts at the second.
		assertEquals("[" + triple("s3", "q", "x3") + "]", WHOLE.getTriples(WORK, "data", "s3", "q", new ApiIndex(2, 4)).toString());
		// s2 has no p1; s3 after it has
		assertEquals("[]", STREAM.getTriples(WORK, "data", "s2", "p1", new ApiIndex(1, 4)).toString());
		for (int[] window : new int[][] { { 1, 1 }, { 2, 4 }, { 3, 9 } }) {
			ApiIndex index = new ApiIndex(window[0], window[1]);
			String at = window[0] + "-" + window[1];
			assertEquals(at, WHOLE.getTriplesBySubject(WORK, "data", "s3", index).toString(),
					STREAM.getTriplesBySubject(WORK, "data", "s3", index).toString());
			assertEquals(at, WHOLE.getTriplesByProperty(WORK, "data", "q", index).toString(),
					STREAM.getTriplesByProperty(WORK, "data", "q", index).toString());
			assertEquals(at, WHOLE.getTriples(WORK, "data", "s3", "q", index).toString(),
					STREAM.getTriples(WORK, "data", "s3", "q", index).toString());
		}
	}

	@Test
	public void theStreamingCallsCloseTheFile() throws Exception {
		// Links are resolved to the real path, because /proc/self/fd entries point at real paths.
		Path data = FileAccessor.getWorkFile(WORK, "data", FileType.JSON).getFile().toPath().toRealPath();
		ApiIndex index = new ApiIndex(1, 2);
		STREAM.getSujects(WORK, "data", index);
		STREAM.getProperties(WORK, "data", index);
		STREAM.getObjects(WORK, "data", "s1", "q");
		STREAM.getTriples(WORK, "data", index);
		int open = 0;
		// Each entry under /proc/self/fd is a link to what that descriptor has open, so this check
		// depends on Linux.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				open += data.equals(Files.readSymbolicLink(fd.toPath())) ? 1 : 0;
			} catch (IOException e) {
				// closed meanwhile
			}
		}
		// No descriptor of this process may still point at the data file after the four streaming
		// calls.
		assertEquals(0, open);
	}

	@Test
	public void objectsAndTheCount() {
		assertEquals("[{\"object\":\"w4\"},{\"object\":\"x4\"}]", STREAM.getObjects(WORK, "data", "s4", "q").toString());
		assertEquals(WHOLE.getObjects(WORK, "data", "s4", "q").toString(), STREAM.getObjects(WORK, "data", "s4", "q").toString());
		// A subject that lacks the property gives an empty list, not the next subject's values.
		assertEquals("[]", STREAM.getObjects(WORK, "data", "s2", "p1").toString());
		assertEquals(WHOLE.getSubjectsCount(WORK, "data").toString(), STREAM.getSubjectsCount(WORK, "data").toString());
	}
}
