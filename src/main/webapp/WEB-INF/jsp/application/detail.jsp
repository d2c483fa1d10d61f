<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<s:set var="app" value="linkApplication" />
<h1 id="app-name"><img src="<s:url value="/download/image/app/%{#app.appId.formalId}" />" width="60" alt=""> <s:property value="#app.name" /></h1>
<p id="app-description"><s:property value="#app.description" /></p>
<p>
	<a href="<s:url value="/user/%{#app.creater.account}" />"><img src="<s:url value="/download/image/user/%{#app.creater.userId}" />" width="24" alt="" onerror="this.style.display = 'none'"> <s:property value="#app.creater.name" /></a> - <s:property value="#app.updateDateAsString" />
	- <a href="<s:property value="#app.license.url" />"><s:property value="#app.license.label" /></a>
	- <s:property value="#app.securityLevelValue" />
</p>
<p>
	<a id="run" href="<s:url value="/app/run?appId=%{#app.appId.formalId}&key=%{key}" />">Run</a>
	| <a id="download" href="<s:url value="/app/download?appId=%{#app.appId.formalId}" />">Download</a>
	<s:if test="login">
		| <a id="fork" href="<s:url value="/app/form?forkId=%{#app.appId.formalId}" />">Fork</a>
		<s:if test="#app.appOwner || #app.appCollaborator">| <a id="edit" href="<s:url value="/app/form?appId=%{#app.appId.formalId}" />">Edit</a></s:if>
		| <button class="prefer" data-type="like">Like</button> <button class="prefer" data-type="unlike">Unlike</button>
		<s:if test="#app.appOwner">| <button id="delete"><s:property value="getLinkText('page.form.delete')" /></button></s:if>
	</s:if>
	| <a id="debug" href="<s:url value="/app/debug?appId=%{#app.appId.formalId}" />"><s:property value="getLinkText('page.detail.debug')" /></a>
	<s:if test="#app.externalHostedUrlExist">| <a id="preview" href="<s:url value="/app/preview"><s:param name="linkApplication.externalHostedUrl" value="#app.externalHostedUrl" /></s:url>"><s:property value="getLinkText('page.detail.preview')" /></a></s:if>
</p>
<p><s:property value="getLinkText('page.run.count')" /> <span id="run-count"><s:property value="#app.runCount" /></span>
	- Like <span id="like-count"><s:property value="#app.likeCount" /></span> <button id="likers"><s:property value="getLinkText('page.detail.likers')" /></button> <span id="liker-names"></span>
	- Unlike <s:property value="#app.unlikeCount" />
	- <s:property value="getLinkText('page.popularity')" /> <s:property value="#app.popularity" /></p>
<s:if test="#app.forked">
	<p>Fork of <a href="<s:url value="/app/%{#app.forkId.formalId}" />"><s:property value="#app.forkApplication.name" /></a></p>
</s:if>
<ul id="websites"><s:iterator value="#app.websiteList"><li><a href="<s:property value="website" />"><s:property value="website" /></a></li></s:iterator></ul>
<s:if test="#app.initialCost > 0 || #app.annualCost > 0"><p><s:property value="getLinkText('page.form.cost.initial')" /> <s:property value="#app.initialCost" />
	- <s:property value="getLinkText('page.form.cost.annual')" /> <s:property value="#app.annualCost" /></p></s:if>
<ul id="tags"><s:iterator value="#app.tagList"><li><a href="<s:url value="/app/rank?tag=%{name}" />"><s:property value="name" /></a></li></s:iterator></ul>
<h2>Works</h2>
<ul id="work-files"><s:iterator value="#app.applicationWorkFileList"><li><s:property value="workName" /> (<s:property value="workId.formalId" />) <s:property value="fileName" /></li></s:iterator></ul>
<h2>Forks</h2>
<ul id="forks"><s:iterator value="#app.forkedApplicationList"><li><a href="<s:url value="/app/%{appId.formalId}" />"><s:property value="name" /></a></li></s:iterator></ul>
<h2>Communities</h2>
<ul id="communities">
	<s:iterator value="communityList"><s:if test="facebookTabUrl != null"><li><a href="<s:property value="facebookTabUrl" />"><s:property value="name" /></a></li></s:if></s:iterator>
</ul>
<ul id="app-communities"><s:iterator value="appCommunityList" var="posted"><li><s:iterator value="communityList"><s:if test="id == #posted.communityId"><s:property value="name" /></s:if></s:iterator> <s:property value="status" /></li></s:iterator></ul>
<s:if test="login && appCommunityVisibility">
	<p><select id="community-category">
		<s:iterator value="communityList"><s:iterator value="communityCategoryList"><option value="<s:property value="id" />" data-community="<s:property value="communityId" />"><s:property value="[1].name" /> - <s:property value="name" /></option></s:iterator></s:iterator>
	</select> <button id="post-community"><s:property value="getLinkText('page.detail.post.community')" /></button></p>
</s:if>
<h2><s:property value="getLinkText('page.detail.associated')" /></h2>
<ul id="associated"></ul>
<h2><s:property value="getLinkText('page.detail.history')" /></h2>
<p><select id="history-type"><s:iterator value="{'JS', 'CSS', 'HTML', 'READ_ME'}"><option><s:property /></option></s:iterator></select>
	<button id="history"><s:property value="getLinkText('page.detail.history')" /></button></p>
<ul id="versions"></ul>
<pre id="version-text"></pre>
<h2><s:property value="getLinkText('page.detail.news')" /></h2>
<div id="news"></div>
<s:if test="relatedIdeaList != null">
	<h2>Ideas</h2>
	<ul id="ideas"><s:iterator value="relatedIdeaList"><li><a href="<s:property value="linkIdeaUrl" /><s:property value="ideaId.formalId" />"><s:property value="ideaName" /></a></li></s:iterator></ul>
</s:if>
<h2><s:property value="getLinkText('user.message.title.contributor')" /></h2>
<s:if test="!message.sendAuth">
	<p id="unconfirmed"></p>
	<button id="mail-alert"><s:property value="getLinkText('page.detail.mail.alert')" /></button>
</s:if>
<s:else><form id="message" method="post" action="<s:url value="/message/sendApplicationMessage" />">
	<input type="hidden" name="appId" value="<s:property value="#app.appId.formalId" />">
	<input type="hidden" name="referer" value="<s:property value="systemUrl" />app/<s:property value="#app.appId.formalId" />">
	<input type="hidden" name="captcha.challenge">
	<input type="hidden" name="captcha.response">
	<input name="message.sender.name" value="<s:property value="message.sender.name" />" placeholder="name">
	<input name="message.sender.email" value="<s:property value="message.sender.email" />" placeholder="mail">
	<input name="message.subject" placeholder="subject">
	<textarea name="message.text"></textarea>
	<s:property value="message.captchaHtml" escapeHtml="false" />
	<button type="submit">Send</button>
</form><p id="message-result"></p></s:else>
<script>
	var appId = "<s:property value="#app.appId.formalId" />";
	function element(id) {
		return document.getElementById(id) || {};
	}
	function listItem(list, text, href) {
		var item = document.createElement("li"), link = document.createElement(href ? "a" : "span");
		link.textContent = text;
		if (href) {
			link.href = href;
		}
		item.appendChild(link);
		element(list).appendChild(item);
		return link;
	}
	// The reCAPTCHA fields go to the action as captcha.challenge and captcha.response.
	element("message").onsubmit = function () {
		var form = this;
		form["captcha.challenge"].value = form.recaptcha_challenge_field ? form.recaptcha_challenge_field.value : "";
		form["captcha.response"].value = form.recaptcha_response_field ? form.recaptcha_response_field.value : "";
		call("POST", form.action, new URLSearchParams(new FormData(form)).toString(), function (text) {
			element("message-result").textContent = JSON.parse(text).json.msg;
		});
		return false;
	};
	Array.prototype.forEach.call(document.querySelectorAll("button.prefer"), function (button) {
		button.onclick = function () {
			call("POST", "<s:url value="/app/prefer" />", "appId=" + appId + "&method=increase&type=" + button.getAttribute("data-type"), function () {
				location.reload();
			});
		};
	});
	element("delete").onclick = function () {
		call("POST", "<s:url value="/app/delete" />", "appId=" + appId, function () {
			location.href = "<s:url value="/" />";
		});
	};
	element("likers").onclick = function () {
		call("GET", "<s:url value="/app/preferUserList" />?appId=" + appId, null, function (text) {
			element("liker-names").textContent = JSON.parse(text).json.users.join(", ");
		});
	};
	call("GET", "<s:url value="/app/associateApps" />?appId=" + appId, null, function (text) {
		JSON.parse(text).json.associateApps.forEach(function (app) {
			listItem("associated", app.name + " - " + app.creator + " - " + app.updateDate, "<s:url value="/app/" />" + app.id);
		});
	});
	call("GET", "<s:url value="/news/showAppNews" />?appId=" + appId, null, function (html) {
		element("news").innerHTML = html;
	});
	element("history").onclick = function () {
		var type = element("history-type").value;
		element("versions").innerHTML = "";
		call("GET", "<s:url value="/history/historyList" />?appId=" + appId + "&type=" + type, null, function (text) {
			JSON.parse(text).json.forEach(function (patch) {
				listItem("versions", patch.version + " - " + patch.date).onclick = function () {
					call("GET", "<s:url value="/history/historyText" />?appId=" + appId + "&type=" + type + "&version=" + patch.version, null, function (version) {
						element("version-text").textContent = JSON.parse(version).json.text;
					});
				};
			});
		});
	};
	element("post-community").onclick = function () {
		var option = element("community-category").selectedOptions[0];
		call("POST", "<s:url value="/ajax/postAppCommunity" />", "appId=" + appId + "&communityId=" + option.getAttribute("data-community")
				+ "&communityCategoryId=" + option.value, function () {
			location.reload();
		});
	};
	element("unconfirmed").textContent = dictionary.user_message_warn_unconfirmed_mail;
	element("mail-alert").onclick = function () {
		var button = this;
		call("POST", "<s:url value="/message/sendContributorMailConfirmAlertMessage" />", "appId=" + appId
				+ "&referer=" + encodeURIComponent("<s:property value="systemUrl" />app/<s:property value="#app.appId.formalId" />"), function (text) {
			if (JSON.parse(text).status === "success") {
				button.disabled = true;
				button.textContent = "<s:property value="getLinkText('page.detail.sent')" />";
			}
		});
	};
</script>
<%@ include file="/WEB-INF/jsp/common/foot.jspf" %>
