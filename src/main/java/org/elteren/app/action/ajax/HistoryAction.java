/*
 * Answers AJAX requests about an app's change history, which is stored as patches. historyList
 * returns the patches for an app, a file type and an optional file name as JSON, newest first.
 * historyText starts from the file's current content and applies, in order, each patch the
 * accessor returns for the requested version, reconstructing the text as of that version. It
 * reports the text with the date of the last patch applied, or of the latest patch when none were
 * applied. Both handlers turn a blank fileName into null first, so the lookups then go by type
 * alone.
 */
package org.elteren.app.action.ajax;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.elteren.app.action.AbstractAction;
import org.elteren.app.entity.param.AppId;
import org.elteren.app.entity.support.LinkPatchManager;
import org.elteren.app.entity.type.UserFileType;
import org.elteren.app.logic.FileLogic;
import org.elteren.common.util.LinkCommonDateUtils;
import org.elteren.service.accessor.db.ApplicationPatchAccessor;
import org.elteren.service.entity.db.ApplicationPatch;
import org.elteren.service.entity.param.Index;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 変更履歴に関するアクション。
 */
public class HistoryAction extends AbstractAction {
	private static final long serialVersionUID = -3683172887476255052L;

	/**
	 * Format used for every date in the JSON replies.
	 */
	private static final String HISTORY_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * アプリID
	 */
	private String appId;
	/**
	 * 変更履歴テーブルのID
	 */
	private long historyId;
	/**
	 * バージョン
	 */
	private long version;
	/**
	 * Filled from a request string through setType. Both handlers call methods on it, so a request
	 * is expected to supply a type that UserFileType.getValue resolves.
	 */
	private UserFileType type;
	private String fileName;
	

	@Autowired
	private FileLogic fileLogic;
	
	
	public HistoryAction() {
		super();
	}

	/**
	 * 指定したバージョンに変更されたテキストを取得する。
	 * @return
	 */
	public String historyText() {
		if (StringUtils.isBlank(fileName)) {
			fileName = null;
		}
		AppId id = AppId.create(appId);
		if (id != null) {
			setHistoryTextJson(id, type, version);
		}
		return "json";
	}
	
	
	/**
	 * 変更履歴一覧を取得する。
	 * @return
	 */
	public String historyList() {
		if (StringUtils.isBlank(fileName)) {
			fileName = null;
		}
		AppId id = AppId.create(appId);
		if (id != null) {
			setHistoryListJson(id, type);
		}
		return "json";
	}
	
	
	private void setHistoryListJson(AppId id, UserFileType type) {
		ApplicationPatchAccessor patchAccessor = new ApplicationPatchAccessor();
		List<ApplicationPatch> patchList = null;
		
		patchList = patchAccessor.findApplicationPatch(id.getId(), type.getType().toString(), fileName, new Index());

		// The accessor's list is copied before reversing, so the reversal does not change the list
		// it returned.
		patchList = new ArrayList<ApplicationPatch>(patchList);
		// 最新順に並ぶようにリストを逆順にする
		Collections.reverse(patchList);
		JSONArray arr = new JSONArray();
		for (ApplicationPatch patch : patchList) {
			JSONObject obj = getPatchJson(patch);
			arr.add(obj);
		}
		setStream(arr, "success");
	}
	
	/**
	 * バージョンの最も小さいパッチの変更前テキストを変更前とし（もとのテキストを作成）、
	 * 指定したバージョンのパッチTextを変更後(変更後のテキストを作成)とする。
	 * 
	 * @param id
	 * @param type
	 * @param version バージョン
	 */
	private void setHistoryTextJson(AppId id, UserFileType type, long version) {
		String text = null;

		// アプリに現在紐づいているテキストを取得
		if (StringUtils.isNotBlank(fileName)) {
			text = fileLogic.getUserFileContent(id.getId(), fileName);
		} else {
			text = fileLogic.getUserFileContent(id.getId(), type);
		}

		ApplicationPatchAccessor patchAccessor = new ApplicationPatchAccessor();

		List<ApplicationPatch> patchList = new ArrayList<ApplicationPatch>();
		// A version of -1 skips the patch lookup, so the current text is returned unchanged, dated
		// by the latest patch.
		if (version != -1L) {
			patchList = patchAccessor
					.findApplicationPatchList(id.getId(), version, type.getType().toString(), fileName);
		}

		// Each patch is applied to the result of the previous one, so the order of the accessor's
		// list decides the final text.
		for (ApplicationPatch patch : patchList) {
			// バージョンの書き戻し処理
			text = LinkPatchManager.getVersionText(patch.getPatch(), text);
		}
		ApplicationPatch selectedPatch = null;
		if (patchList.size() > 0) {
			// 最後に適用したパッチ
			selectedPatch = patchList.get(patchList.size() - 1);
		} else {
			// 最新のパッチ
			selectedPatch = patchAccessor.findLatestApplicationPatch(id.getId(), type.getType().toString(), fileName);
		}

		JSONObject obj = new JSONObject();
		obj.put("version", version);
		obj.put("type", type.getFileType());
		obj.put("text", text);
		obj.put("date",
				LinkCommonDateUtils.getFormattedDateAsString(selectedPatch.getCreateDate(), HISTORY_DATE_FORMAT));
		setStream(obj, "success");
	}

	/**
	 * 一つのパッチの履歴をJSONにセットする
	 * 
	 * @param patch
	 * @return
	 */
	private JSONObject getPatchJson(ApplicationPatch patch) {
		JSONObject obj = new JSONObject();
		obj.put("historyId", patch.getId());
		obj.put("version", patch.getVersion());
		obj.put("type", patch.getType());
		obj.put("date", LinkCommonDateUtils.getFormattedDateAsString(patch.getCreateDate(), HISTORY_DATE_FORMAT));
		return obj;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public long getHistoryId() {
		return historyId;
	}

	public void setHistoryId(long historyId) {
		this.historyId = historyId;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public UserFileType getType() {
		return type;
	}

	/**
	 * Converts the raw request string to the enum, so the getter returns a UserFileType rather
	 * than a String.
	 */
	public void setType(String type) {
		this.type = UserFileType.getValue(type);
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
