/*
 * Reads an application's file patches, filtered by application, type and optionally file name, and
 * ordered by version. The private helpers fileName and params must be used together: fileName
 * picks the file-name condition and params builds the matching argument array, which keeps the
 * placeholder numbers aligned. findApplicationPatchList then appends the version as the next
 * parameter.
 */
package org.elteren.service.accessor.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.elteren.service.entity.db.ApplicationPatch;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.ApplicationUserFileType;

/**
 * アプリケーションのファイルの変更履歴の読み書き。パッチ N は版 N の内容を版 N-1 に戻す。
 * <p>
 * 種類は ApplicationUserFileType の名前で、ファイル名が null のものは種類ごとの主なファイル (user.js など) の履歴。
 */
public class ApplicationPatchAccessor extends AbstractAccessor<ApplicationPatch> {

	public ApplicationPatchAccessor() {
		super(ApplicationPatch.class);
	}

	public List<ApplicationPatch> findApplicationPatchByAppId(long appId) {
		return list("select p from ApplicationPatch p where p.appId = ?1 order by p.id", new Index(), appId);
	}

	/**
	 * 古い版から順に
	 */
	public List<ApplicationPatch> findApplicationPatch(long appId, String type, String fileName, Index index) {
		return list("select p from ApplicationPatch p where p.appId = ?1 and p.type = ?2 and " + fileName(fileName)
				+ " order by p.version", index, params(appId, type, fileName));
	}

	public ApplicationPatch findLatestApplicationPatch(long appId, String type, String fileName) {
		return first("select p from ApplicationPatch p where p.appId = ?1 and p.type = ?2 and " + fileName(fileName)
				+ " order by p.version desc", params(appId, type, fileName));
	}

	/**
	 * ファイル名を問わず、その種類の最新のもの
	 */
	public ApplicationPatch findLatestApplicationPatchByType(long appId, String type) {
		// Unlike the other lookups, this one has no file-name condition, so patches with and
		// without a file name both compete for the highest version.
		return first("select p from ApplicationPatch p where p.appId = ?1 and p.type = ?2 order by p.version desc", appId,
				ApplicationUserFileType.valueOf(type));
	}

	/**
	 * 現在の内容を版 version に戻すパッチ (version より新しいもの) を、新しい版から順に
	 */
	public List<ApplicationPatch> findApplicationPatchList(long appId, long version, String type, String fileName) {
		// Copies the helper's array into a mutable list so the version can be appended after its
		// two or three entries.
		List<Object> params = new ArrayList<Object>(Arrays.asList(params(appId, type, fileName)));
		params.add(version);
		// The version's placeholder number is the list size after the append: ?3 when fileName is
		// null, and ?4 when a file name is already bound as ?3.
		return list("select p from ApplicationPatch p where p.appId = ?1 and p.type = ?2 and " + fileName(fileName)
				+ " and p.version > ?" + params.size() + " order by p.version desc", new Index(), params.toArray());
	}

	private static String fileName(String fileName) {
		// A null name needs "is null", because comparing with = against a null parameter matches
		// no row in SQL.
		return fileName == null ? "p.fileName is null" : "p.fileName = ?3";
	}

	private static Object[] params(long appId, String type, String fileName) {
		// Converts the type name with ApplicationUserFileType.valueOf before binding. The array
		// holds two entries when fileName is null and three otherwise, matching the clause built
		// by fileName.
		ApplicationUserFileType fileType = ApplicationUserFileType.valueOf(type);
		return fileName == null ? new Object[] { appId, fileType } : new Object[] { appId, fileType, fileName };
	}
}
