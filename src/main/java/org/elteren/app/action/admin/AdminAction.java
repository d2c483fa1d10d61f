/*
 * Handles one admin request that has the admin logic rebuild the app keyword search index and then
 * replies with a fixed JSON acknowledgement.
 */
package org.elteren.app.action.admin;

import net.sf.json.JSONObject;

import org.elteren.app.action.AbstractAction;
import org.elteren.app.logic.admin.AdminLogic;
import org.springframework.beans.factory.annotation.Autowired;

public class AdminAction extends AbstractAction {

	private static final long serialVersionUID = -6115162107903094439L;

	@Autowired
	private AdminLogic adminLogic;

	public AdminAction() {
		super();
	}

	public String updateAppKeywordSearchIndex() {
		JSONObject json = new JSONObject();

		// The rebuild runs before the reply is built, so if it throws, the "ok" body is never set.
		adminLogic.updateAppKeywordSearchIndex();
		json.put("update", "ok");
		setStream(json, true);

		return "json";
	}
}
