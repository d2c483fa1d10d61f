<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<s:set var="app" value="linkApplication" />
<s:set var="saved" value="!#app.defaultAppId" />
<h1><s:if test="#app.defaultAppId"><s:property value="getLinkText('page.make')" /></s:if><s:else><s:property value="#app.name" /></s:else></h1>
<form id="application" method="post" enctype="multipart/form-data" action="<s:url value="/app/update" />">
	<input type="hidden" name="linkApplication.appId" value="<s:property value="#app.appId.formalId" />">
	<s:if test="#app.forkId != null"><input type="hidden" name="linkApplication.forkId" value="<s:property value="#app.forkId.formalId" />"></s:if>
	<input type="hidden" name="linkApplication.apiVersion" value="<s:property value="#app.apiVersion" />">
	<input type="hidden" name="appModificationInfo.appSettingsModified" value="true">
	<input type="hidden" name="appModificationInfo.appJSCodeModified" value="true">
	<input type="hidden" name="appModificationInfo.appCssCodeModified" value="true">
	<input type="hidden" name="appModificationInfo.appHtmlCodeModified" value="true">
	<input type="hidden" name="appModificationInfo.appReadMeContentModified" value="true">
	<input type="hidden" name="appModificationInfo.appWorkFilesModified" value="true">
	<p><s:property value="getLinkText('page.form.name')" /> <input name="linkApplication.name" value="<s:property value="#app.name" />"></p>
	<s:iterator value="#app.descriptionList" status="st">
		<p><s:property value="getLinkText('page.form.description')" /> (<s:property value="langCode" />)
			<input type="hidden" name="linkApplication.descriptionList[<s:property value="#st.index" />].langCode" value="<s:property value="langCode" />">
			<textarea name="linkApplication.descriptionList[<s:property value="#st.index" />].value"><s:property value="value" /></textarea></p>
	</s:iterator>
	<p><s:property value="getLinkText('page.form.image')" /> <img id="app-image" src="<s:url value="/download/image/app/%{#app.appId.formalId}" />" width="120" alt="">
		<input type="file" name="linkApplication.image" accept="image/*">
		<label><input type="checkbox" name="linkApplication.removeImage" value="true"> <s:property value="getLinkText('page.form.image.remove')" /></label></p>
	<p>
		<s:iterator value="securityLevels">
			<label><input type="radio" name="linkApplication.securityLevel" value="<s:property value="value" />" <s:if test="#app.securityLevel == top">checked</s:if>> <s:property value="value" /></label>
		</s:iterator>
	</p>
	<p><s:property value="getLinkText('page.form.license')" /> <select name="linkApplication.license.id">
		<s:iterator value="applicationLicenseTypes"><option value="<s:property value="id" />" <s:if test="#app.license.id == id || (#app.license.id == 0 && #app.defaultLicense.id == id)">selected</s:if>><s:property value="label" /></option></s:iterator>
		<option value="<s:property value="#app.otherLicenseId" />" <s:if test="#app.otherLicenseValue">selected</s:if>>other</option>
	</select> <input name="linkApplication.otherLicense" value="<s:property value="#app.otherLicense" />"></p>
	<p><s:property value="getLinkText('page.form.primary.tags')" />
		<s:iterator value="applicationPrimaryTags"><label><input type="checkbox" name="linkApplication.primaryTagIds" value="<s:property value="id" />" <s:if test="id in #app.primaryTagIds">checked</s:if>> <s:property value="label" /></label></s:iterator></p>
	<p><s:property value="getLinkText('page.form.tags')" /> <input name="linkApplication.tag" value="<s:property value="#app.tag" />" placeholder="<s:property value="getLinkText('application.form.tag.enter')" />"></p>
	<p><s:property value="getLinkText('page.form.cost.initial')" /> <input type="number" name="linkApplication.initialCost" value="<s:property value="#app.initialCost" />">
		<s:property value="getLinkText('page.form.cost.annual')" /> <input type="number" name="linkApplication.annualCost" value="<s:property value="#app.annualCost" />"></p>
	<p><s:property value="getLinkText('page.form.external.url')" /> <input name="linkApplication.externalHostedUrl" value="<s:property value="#app.externalHostedUrl" />"></p>
	<%-- Web sites are stored under the app id each row carries, so they are offered once the application is saved. --%>
	<s:if test="#saved">
		<h2><s:property value="getLinkText('page.form.websites')" /></h2>
		<s:iterator value="#app.websiteList" status="st">
			<p class="row" data-list="websiteList"><input type="hidden" name="linkApplication.websiteList[<s:property value="#st.index" />].id" value="<s:property value="id" />">
				<input type="hidden" name="linkApplication.websiteList[<s:property value="#st.index" />].appId" value="<s:property value="#app.appId.formalId" />">
				<input name="linkApplication.websiteList[<s:property value="#st.index" />].website" value="<s:property value="website" />" placeholder="https://"></p>
		</s:iterator>
		<p class="row" data-list="websiteList"><input type="hidden" name="linkApplication.websiteList[999].appId" value="<s:property value="#app.appId.formalId" />">
			<input name="linkApplication.websiteList[999].website" placeholder="https://"></p>
	</s:if>
	<h2><s:property value="getLinkText('page.form.collaborators')" /></h2>
	<s:iterator value="#app.collaborators" status="st">
		<p><input type="hidden" name="linkApplication.collaborators[<s:property value="#st.index" />].userId" value="<s:property value="userId" />">
			<s:property value="name" /> <label><input type="checkbox" name="linkApplication.collaborators[<s:property value="#st.index" />].deleteFlag" value="D"> <s:property value="getLinkText('page.form.remove')" /></label></p>
	</s:iterator>
	<p><s:property value="getLinkText('page.form.add')" /> <input id="collaborator" name="linkApplication.collaborators[<s:property value="#app.collaborators == null ? 0 : #app.collaborators.size()" />].account" placeholder="account"> <span id="collaborator-check"></span></p>
	<p><s:property value="getLinkText('page.form.find.user')" /> <input id="find-user"> <button type="button" id="find-user-button"><s:property value="getLinkText('page.form.find')" /></button></p>
	<ul id="found-users"></ul>
	<h2><s:property value="getLinkText('page.form.works')" /></h2>
	<div id="work-files">
	<s:iterator value="#app.applicationWorkFileList" status="st">
		<p class="row" data-list="applicationWorkFileList"><input type="hidden" name="linkApplication.applicationWorkFileList[<s:property value="#st.index" />].appId" value="<s:property value="appId.formalId" />">
			<input type="hidden" name="linkApplication.applicationWorkFileList[<s:property value="#st.index" />].workId" value="<s:property value="workId.formalId" />">
			<input type="hidden" name="linkApplication.applicationWorkFileList[<s:property value="#st.index" />].fileName" value="<s:property value="fileName" />">
			<label><input type="checkbox" name="linkApplication.applicationWorkFileList[<s:property value="#st.index" />].selectFlag" value="true" <s:if test="selectFlag">checked</s:if>>
				<s:property value="workName" /> (<s:property value="workId.formalId" />) <s:property value="fileName" /></label></p>
	</s:iterator>
	</div>
	<p><s:property value="getLinkText('page.form.find.work')" /> <input id="find-work"> <button type="button" id="find-work-button"><s:property value="getLinkText('page.form.find')" /></button></p>
	<ul id="found-works"></ul>
	<s:iterator value="{'js', 'css'}" var="kind">
		<s:set var="attached" value="#kind == 'js' ? #app.jsAttachmentFileList : #app.cssAttachmentFileList" />
		<h2><s:property value="#kind == 'js' ? 'JavaScript' : 'CSS'" /></h2>
		<div id="<s:property value="#kind" />-attachments">
		<s:iterator value="#attached" status="st">
			<div class="row" data-list="<s:property value="#kind" />AttachmentFileList" data-refer="<s:property value="referId" />" data-source="<s:property value="source" />"><s:property value="label" /> <s:property value="path" />
				<s:iterator value="{'id', 'referId', 'source', 'type', 'name'}" var="field"><input type="hidden" name="linkApplication.<s:property value="#kind" />AttachmentFileList[<s:property value="#st.index" />].<s:property value="#field" />" value="<s:property value="[1][#field]" />"></s:iterator>
				<s:if test="source == 'newfile'"><br><textarea name="linkApplication.jsAttachmentFileList[<s:property value="#st.index" />].content" rows="6" cols="80"><s:property value="content" /></textarea></s:if>
				<s:else><button type="button" class="show-attachment"><s:property value="getLinkText('page.form.show')" /></button></s:else>
				<button type="button" class="detach"><s:property value="getLinkText('page.form.detach')" /></button> <pre></pre></div>
		</s:iterator>
		</div>
		<p><select id="<s:property value="#kind" />-library">
			<s:iterator value="#kind == 'js' ? jsLibraryFileList : cssLibraryFileList"><option value="<s:property value="referId" />" data-source="<s:property value="source" />" data-name="<s:property value="name" />"><s:property value="label" /></option></s:iterator>
			<s:iterator value="#kind == 'js' ? jsUserFileList : cssUserFileList"><option value="<s:property value="referId" />" data-source="<s:property value="source" />" data-name="<s:property value="name" />"><s:property value="label" /></option></s:iterator>
		</select> <button type="button" class="attach" data-kind="<s:property value="#kind" />"><s:property value="getLinkText('page.form.attach')" /></button>
		<s:if test="#kind == 'js'"><s:property value="getLinkText('page.form.newfile')" /> <input id="newfile-name" placeholder="util.js"> <button type="button" id="newfile"><s:property value="getLinkText('page.form.add')" /></button></s:if></p>
		<textarea id="code<s:property value="#kind == 'js' ? 'Js' : 'Css'" />" name="linkApplication.code<s:property value="#kind == 'js' ? 'Js' : 'Css'" />" rows="10" cols="80"><s:property value="#kind == 'js' ? #app.codeJs : #app.codeCss" /></textarea>
	</s:iterator>
	<h2>HTML</h2>
	<textarea id="codeHtml" name="linkApplication.codeHtml" rows="8" cols="80"><s:property value="#app.codeHtml" /></textarea>
	<h2><s:property value="getLinkText('page.form.read.me')" /></h2>
	<textarea id="readMe" name="linkApplication.readMe" rows="5" cols="80"><s:property value="#app.readMe" /></textarea>
	<h2><s:property value="getLinkText('page.form.assets')" /></h2>
	<ul id="assets">
		<s:iterator value="#app.assetList"><li data-file="<s:property value="fileName" />"><a href="<s:url value="/download/assetImage?fileName=%{fileName}" />"><img src="<s:url value="/download/assetThumbImage?fileName=%{fileName}" />" alt="<s:property value="fileName" />"></a>
			<s:property value="fileName" /> <button type="button" class="delete-asset"><s:property value="getLinkText('page.form.delete')" /></button></li></s:iterator>
	</ul>
	<p><input type="file" id="asset-file" accept="image/*"> <button type="button" id="upload"><s:property value="getLinkText('page.form.upload')" /></button>
		<s:if test="!#saved"><button type="button" id="clear-upload"><s:property value="getLinkText('page.form.clear.upload')" /></button></s:if></p>
	<p><label><input type="checkbox" name="finishEditing" value="true" checked> <s:property value="getLinkText('page.form.finish')" /></label> <button type="submit"><s:property value="getLinkText('page.form.save')" /></button></p>
</form>
<script>
	var appId = "<s:property value="#app.appId.formalId" />", saved = <s:property value="#saved" />, form = document.getElementById("application");
	function on(selector, handler) {
		Array.prototype.forEach.call(document.querySelectorAll(selector), function (element) { element.onclick = handler; });
	}
	function field(row, list, name, value) {
		var input = document.createElement("input");
		input.type = "hidden";
		input.name = "linkApplication." + list + "[999]." + name;
		input.value = value;
		row.appendChild(input);
		return input;
	}
	// The rows of each list are numbered in page order when the form is sent, so added and removed rows leave no gap.
	form.onsubmit = function () {
		var index = {};
		Array.prototype.forEach.call(form.querySelectorAll(".row"), function (row) {
			var list = row.getAttribute("data-list"), i = index[list] = (list in index) ? index[list] + 1 : 0;
			Array.prototype.forEach.call(row.querySelectorAll("[name]"), function (input) {
				input.name = input.name.replace(/\[\d+\]/, "[" + i + "]");
			});
		});
	};
	function attachment(kind, refer, source, name, label) {
		var row = document.createElement("div"), list = kind + "AttachmentFileList";
		row.className = "row";
		row.setAttribute("data-list", list);
		row.setAttribute("data-refer", refer);
		row.setAttribute("data-source", source);
		row.textContent = label + " ";
		field(row, list, "id", 0);
		field(row, list, "referId", refer);
		field(row, list, "source", source);
		field(row, list, "type", kind);
		field(row, list, "name", name);
		var detach = document.createElement("button");
		detach.type = "button";
		detach.textContent = "<s:property value="getLinkText('page.form.detach')" />";
		detach.onclick = detachAttachment;
		row.appendChild(detach);
		document.getElementById(kind + "-attachments").appendChild(row);
		return row;
	}
	// app/appendJs, deleteJs and showJs, and their CSS twins, take the same fields.
	function attachmentAction(action, kind, refer, source, done) {
		call("POST", "<s:url value="/app/" />" + action + (kind === "js" ? "Js" : "Css"), "appId=" + appId + "&referId=" + refer + "&source=" + source + "&type=" + kind, done);
	}
	function kindOf(row) {
		return row.getAttribute("data-list").replace("AttachmentFileList", "");
	}
	function detachAttachment() {
		var row = this.parentNode, kind = kindOf(row), source = row.getAttribute("data-source");
		if (saved && source !== "newfile") {
			attachmentAction("delete", kind, row.getAttribute("data-refer"), source);
		}
		row.parentNode.removeChild(row);
	}
	on("button.detach", detachAttachment);
	on("button.attach", function () {
		var kind = this.getAttribute("data-kind"), option = document.getElementById(kind + "-library").selectedOptions[0];
		if (!option) {
			return;
		}
		var source = option.getAttribute("data-source");
		if (saved) {
			attachmentAction("append", kind, option.value, source);
		}
		attachment(kind, option.value, source, option.getAttribute("data-name"), option.textContent);
	});
	on("button.show-attachment", function () {
		var row = this.parentNode;
		attachmentAction("show", kindOf(row), row.getAttribute("data-refer"), row.getAttribute("data-source"), function (text) {
			row.querySelector("pre").textContent = JSON.parse(text).json.content;
		});
	});
	on("#newfile", function () {
		var name = document.getElementById("newfile-name").value, row = attachment("js", 0, "newfile", name, name), text = document.createElement("textarea");
		text.name = "linkApplication.jsAttachmentFileList[999].content";
		text.rows = 6;
		text.cols = 80;
		row.appendChild(text);
	});
	// Assets: uploaded at once; a new application's uploads are listed in the form so that the save moves them to it.
	function asset(fileName) {
		var item = document.createElement("li"), image = document.createElement("img"), button = document.createElement("button");
		item.setAttribute("data-file", fileName);
		image.src = "<s:url value="/download/assetThumbImage" />?fileName=" + fileName;
		button.type = "button";
		button.className = "delete-asset";
		button.textContent = "<s:property value="getLinkText('page.form.delete')" />";
		button.onclick = deleteAsset;
		item.appendChild(image);
		item.appendChild(document.createTextNode(" " + fileName + " "));
		item.appendChild(button);
		if (!saved) {
			item.className = "row";
			item.setAttribute("data-list", "assetList");
			field(item, "assetList", "appId", appId);
			field(item, "assetList", "fileName", fileName);
		}
		document.getElementById("assets").appendChild(item);
	}
	function deleteAsset() {
		var item = this.parentNode;
		call("POST", "<s:url value="/app/deleteAsset" />", "appId=" + encodeURIComponent(appId) + "&assetFileName=" + item.getAttribute("data-file"), function () {
			item.parentNode.removeChild(item);
		});
	}
	on("button.delete-asset", deleteAsset);
	on("#upload", function () {
		var data = new FormData();
		data.append("uploadImage", document.getElementById("asset-file").files[0]);
		data.append("linkApplication.appId", appId);
		call("POST", "<s:url value="/file/doUpload" />", data, function (text) {
			asset(JSON.parse(text).json.fileName);
		});
	});
	on("#clear-upload", function () {
		var items = document.querySelectorAll("#assets li"), data = "linkApplication.appId=" + encodeURIComponent(appId);
		Array.prototype.forEach.call(items, function (item) { data += "&fileNameList=" + item.getAttribute("data-file"); });
		call("POST", "<s:url value="/file/clearUpload" />", data, function () {
			Array.prototype.forEach.call(items, function (item) { item.parentNode.removeChild(item); });
		});
	});
	// Collaborators: an account is checked as it is typed in; users are found by account and by name.
	document.getElementById("collaborator").onchange = function () {
		call("GET", "<s:url value="/ajax/checkUserAccount" />?userAccount=" + encodeURIComponent(this.value), null, function (text) {
			document.getElementById("collaborator-check").textContent = JSON.parse(text).json.available
				? "<s:property value="getLinkText('page.form.user.unknown')" />" : "<s:property value="getLinkText('page.form.user.found')" />";
		});
	};
	function listItem(list, label, handler) {
		var item = document.createElement("li"), button = document.createElement("button");
		button.type = "button";
		button.textContent = label;
		button.onclick = handler;
		item.appendChild(handler ? button : document.createTextNode(label));
		document.getElementById(list).appendChild(item);
	}
	on("#find-user-button", function () {
		var term = encodeURIComponent(document.getElementById("find-user").value);
		document.getElementById("found-users").innerHTML = "";
		call("GET", "<s:url value="/ajax/getCollaboratorListByAccount" />?term=" + term, null, function (text) {
			JSON.parse(text).json.forEach(function (user) {
				listItem("found-users", user.name + " (" + user.account + ")", function () {
					var input = document.getElementById("collaborator");
					input.value = user.account;
					input.onchange();
				});
			});
		});
		call("GET", "<s:url value="/ajax/getUsersByName" />?term=" + term, null, function (text) {
			JSON.parse(text).forEach(function (user) { listItem("found-users", user.label + " #" + user.id); });
		});
	});
	// Works: a work found by id or name lists its files, and a picked file joins the application's works.
	on("#find-work-button", function () {
		document.getElementById("found-works").innerHTML = "";
		call("GET", "<s:url value="/ajax/work" />?term=" + encodeURIComponent(document.getElementById("find-work").value), null, function (text) {
			JSON.parse(text).forEach(function (work) {
				listItem("found-works", work.label, function () {
					call("GET", "<s:url value="/ajax/workFileList" />?workId=" + work.id, null, function (files) {
						JSON.parse(files).json.forEach(function (file) {
							listItem("found-works", work.id + " " + file.fileName, function () {
								var row = document.createElement("p"), list = "applicationWorkFileList";
								row.className = "row";
								row.setAttribute("data-list", list);
								row.textContent = work.label + " " + file.fileName;
								field(row, list, "appId", appId);
								field(row, list, "workId", file.workId);
								field(row, list, "fileName", file.fileName);
								field(row, list, "selectFlag", "true");
								document.getElementById("work-files").appendChild(row);
							});
						});
					});
				});
			});
		});
	});
</script>
<%@ include file="/WEB-INF/jsp/common/foot.jspf" %>
