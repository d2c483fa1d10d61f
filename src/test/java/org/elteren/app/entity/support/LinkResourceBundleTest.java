/*
 * Writes a base label file and an English one under bundle in the property path, then checks that
 * an English lookup takes the English value rather than the base one.
 */
package org.elteren.app.entity.support;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.elteren.app.WebTestSupport;
import org.elteren.app.util.SystemProperties;
import org.junit.Test;

/**
 * The label files of one base name in the property path, one a language.
 */
public class LinkResourceBundleTest {

	@Test
	public void aBaseFileBesideTheLanguageFilesIsLeftOut() throws Exception {
		WebTestSupport.startRequest(null);
		// The files go under the configured property path, which is where the bundle named
		// bundle/texts is looked up.
		File dir = new File(SystemProperties.getInstance().getFileSystemPropertyPath(), "bundle");
		FileUtils.writeStringToFile(new File(dir, "texts.properties"), "title=Base\n", StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(new File(dir, "texts_en.properties"), "title=Title\n", StandardCharsets.UTF_8);
		assertEquals("Title", new LinkResourceBundle("bundle/texts").getText("title", Locale.ENGLISH));
	}
}
