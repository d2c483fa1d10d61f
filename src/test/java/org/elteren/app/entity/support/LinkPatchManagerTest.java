/*
 * Makes a patch from the new text back to the original, then checks that applying it to the new
 * text gives the original exactly.
 */
package org.elteren.app.entity.support;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LinkPatchManagerTest {

	@Test
	public void patchRebuildsTheOriginalFromTheNewText() {
		String original = "function run() {\n\treturn 1;\n}\n";
		String text = "function run() {\n\tvar a = 2;\n\treturn a;\n}\n";
		String patch = LinkPatchManager.getPatchText(text, original);
		assertEquals(original, LinkPatchManager.getVersionText(patch, text));
	}
}
