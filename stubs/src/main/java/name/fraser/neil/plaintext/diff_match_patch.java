/*
 * Stand-in: the diff_match_patch API that LinkPatchManager calls, handing on to the served
 * org.bitbucket.cowwoc:diff-match-patch library.
 */
package name.fraser.neil.plaintext;

import java.util.LinkedList;
import java.util.List;

import org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch;

public class diff_match_patch {

	private final DiffMatchPatch dmp = new DiffMatchPatch();

	/**
	 * One patch of a patch list.
	 */
	public static class Patch {
		private final DiffMatchPatch.Patch patch;

		private Patch(DiffMatchPatch.Patch patch) {
			this.patch = patch;
		}

		@Override
		public String toString() {
			return patch.toString();
		}
	}

	/**
	 * The patches that turn text1 into text2.
	 */
	public LinkedList<Patch> patch_make(String text1, String text2) {
		return wrap(dmp.patchMake(text1, text2));
	}

	public String patch_toText(List<Patch> patches) {
		return dmp.patchToText(unwrap(patches));
	}

	public List<Patch> patch_fromText(String text) throws IllegalArgumentException {
		return wrap(dmp.patchFromText(text));
	}

	/**
	 * @return the patched text, then a boolean[] telling which patches applied
	 */
	public Object[] patch_apply(LinkedList<Patch> patches, String text) {
		return dmp.patchApply(unwrap(patches), text);
	}

	private static LinkedList<Patch> wrap(List<DiffMatchPatch.Patch> patches) {
		LinkedList<Patch> result = new LinkedList<Patch>();
		for (DiffMatchPatch.Patch p : patches) {
			result.add(new Patch(p));
		}
		return result;
	}

	private static LinkedList<DiffMatchPatch.Patch> unwrap(List<Patch> patches) {
		LinkedList<DiffMatchPatch.Patch> result = new LinkedList<DiffMatchPatch.Patch>();
		for (Patch p : patches) {
			result.add(p.patch);
		}
		return result;
	}
}
