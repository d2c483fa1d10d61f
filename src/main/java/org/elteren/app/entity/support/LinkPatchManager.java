/*
 * Stores one text as a diff_match_patch patch against another and rebuilds it later, using one
 * shared static instance.
 */
package org.elteren.app.entity.support;

import java.util.LinkedList;
import java.util.List;

import name.fraser.neil.plaintext.diff_match_patch;

public final class LinkPatchManager {

	private static diff_match_patch dmp = new diff_match_patch();

	private LinkPatchManager(){
	}

	/**
	 * patch_make(text, original) describes how to turn text into original, so applying the result
	 * to text gives original back.
	 */
	public static String getPatchText(String text, String original){
		return  dmp.patch_toText(dmp.patch_make(text, original));
	}

	public static String getVersionText(String patch, String text){
		List<diff_match_patch.Patch> patchList = dmp.patch_fromText(patch);

		LinkedList<diff_match_patch.Patch> patches = new LinkedList<diff_match_patch.Patch>();

		for(final diff_match_patch.Patch p : patchList){
			patches.add(p);
		}

		// Element 0 is the patched text; the per-patch success flags in element 1 are not checked.
		Object[] result = dmp.patch_apply(patches, text);

		return (String) result[0];

	}
}
