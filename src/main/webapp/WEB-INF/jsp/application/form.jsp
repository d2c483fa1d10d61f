<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<s:set var="app" value="linkApplication" />
<h1><s:if test="#app.defaultAppId"><s:property value="getLinkText('page.make')" /></s:if><s:else><s:property value="#app.name" /></s:else></h1>
<form id="application" method="post" action="<s:url value="/app/update" />">
	<input type="hidden" name="linkApplication.appId" value="<s:property value="#app.appId.formalId" />">
	<s:if test="#app.forkId != null"><input type="hidden" name="linkApplication.forkId" value="<s:property value="#app.forkId.formalId" />"></s:if>
	<input type="hidden" name="linkApplication.apiVersion" value="<s:property value="#app.apiVersion" />">
	<input type="hidden" name="appModificationInfo.appSettingsModified" value="true">
	<input type="hidden" name="appModificationInfo.appJSCodeModified" value="true">
	<input type="hidden" name="appModificationInfo.appCssCodeModified" value="true">
	<input type="hidden" name="appModificationInfo.appHtmlCodeModified" value="true">
	<input type="hidden" name="appModificationInfo.appReadMeContentModified" value="true">
	<input type="hidden" name="appModificationInfo.appWorkFilesModified" value="true">
	<p>Name <input name="linkApplication.name" value="<s:property value="#app.name" />"></p>
	<s:iterator value="#app.descriptionList" status="st">
		<p>Description (<s:property value="langCode" />)
			<input type="hidden" name="linkApplication.descriptionList[<s:property value="#st.index" />].langCode" value="<s:property value="langCode" />">
			<textarea name="linkApplication.descriptionList[<s:property value="#st.index" />].value"><s:property value="value" /></textarea></p>
	</s:iterator>
	<p>
		<s:iterator value="securityLevels">
			<label><input type="radio" name="linkApplication.securityLevel" value="<s:property value="value" />" <s:if test="#app.securityLevel == top">checked</s:if>> <s:property value="value" /></label>
		</s:iterator>
	</p>
	<p>License <select name="linkApplication.license.id">
		<s:iterator value="applicationLicenseTypes"><option value="<s:property value="id" />" <s:if test="#app.license.id == id || (#app.license.id == 0 && #app.defaultLicense.id == id)">selected</s:if>><s:property value="label" /></option></s:iterator>
		<option value="<s:property value="#app.otherLicenseId" />" <s:if test="#app.otherLicenseValue">selected</s:if>>other</option>
	</select> <input name="linkApplication.otherLicense" value="<s:property value="#app.otherLicense" />"></p>
	<p>Tags <input name="linkApplication.tag" value="<s:iterator value="#app.tagList" status="st"><s:if test="!#st.first">,</s:if><s:property value="name" /></s:iterator>"></p>
	<p>External URL <input name="linkApplication.externalHostedUrl" value="<s:property value="#app.externalHostedUrl" />"></p>
	<h2>Collaborators</h2>
	<s:iterator value="#app.collaborators" status="st">
		<p><input type="hidden" name="linkApplication.collaborators[<s:property value="#st.index" />].userId" value="<s:property value="userId" />">
			<input type="hidden" name="linkApplication.collaborators[<s:property value="#st.index" />].account" value="<s:property value="account" />">
			<s:property value="name" /> <label><input type="checkbox" name="linkApplication.collaborators[<s:property value="#st.index" />].deleteFlag" value="D"> remove</label></p>
	</s:iterator>
	<p>Add <input name="linkApplication.collaborators[<s:property value="#app.collaborators == null ? 0 : #app.collaborators.size()" />].account" placeholder="account"></p>
	<h2>Works</h2>
	<s:iterator value="#app.applicationWorkFileList" status="st">
		<p><input type="hidden" name="linkApplication.applicationWorkFileList[<s:property value="#st.index" />].appId" value="<s:property value="appId.formalId" />">
			<input type="hidden" name="linkApplication.applicationWorkFileList[<s:property value="#st.index" />].workId" value="<s:property value="workId.formalId" />">
			<input type="hidden" name="linkApplication.applicationWorkFileList[<s:property value="#st.index" />].fileName" value="<s:property value="fileName" />">
			<label><input type="checkbox" name="linkApplication.applicationWorkFileList[<s:property value="#st.index" />].selectFlag" value="true" <s:if test="selectFlag">checked</s:if>>
				<s:property value="workName" /> (<s:property value="workId.formalId" />) <s:property value="fileName" /></label></p>
	</s:iterator>
	<h2>JavaScript</h2>
	<s:iterator value="#app.jsAttachmentFileList" status="st">
		<p class="js-attachment"><s:property value="label" /> <s:property value="path" />
			<s:iterator value="{'id', 'referId', 'source', 'type', 'name'}" var="field"><input type="hidden" name="linkApplication.jsAttachmentFileList[<s:property value="#st.index" />].<s:property value="#field" />" value="<s:property value="[1][#field]" />"></s:iterator></p>
	</s:iterator>
	<textarea id="codeJs" name="linkApplication.codeJs" rows="12" cols="80"><s:property value="#app.codeJs" /></textarea>
	<h2>CSS</h2>
	<s:iterator value="#app.cssAttachmentFileList" status="st">
		<p class="css-attachment"><s:property value="label" /> <s:property value="path" />
			<s:iterator value="{'id', 'referId', 'source', 'type', 'name'}" var="field"><input type="hidden" name="linkApplication.cssAttachmentFileList[<s:property value="#st.index" />].<s:property value="#field" />" value="<s:property value="[1][#field]" />"></s:iterator></p>
	</s:iterator>
	<textarea id="codeCss" name="linkApplication.codeCss" rows="8" cols="80"><s:property value="#app.codeCss" /></textarea>
	<h2>HTML</h2>
	<textarea id="codeHtml" name="linkApplication.codeHtml" rows="8" cols="80"><s:property value="#app.codeHtml" /></textarea>
	<h2>Read me</h2>
	<textarea id="readMe" name="linkApplication.readMe" rows="5" cols="80"><s:property value="#app.readMe" /></textarea>
	<p><label><input type="checkbox" name="finishEditing" value="true" checked> finish</label> <button type="submit">Save</button></p>
</form>
<%@ include file="/WEB-INF/jsp/common/foot.jspf" %>
