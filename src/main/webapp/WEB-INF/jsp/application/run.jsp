<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<s:set var="app" value="linkApplication" />
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title><s:property value="pageTitle" /></title>
<s:iterator value="#app.cssAttachmentFileList"><link rel="stylesheet" href="<s:property value="path" />">
</s:iterator><link rel="stylesheet" href="<s:url value="/app/css?appId=%{#app.appId.formalId}&key=%{key}" />">
<script src="<s:url value="/js/linkdata.js" />"></script>
<script>LinkData.baseUrl = "<s:property value="apiUrl" escapeJavaScript="true" />";</script>
<s:iterator value="#app.jsAttachmentFileList"><script src="<s:property value="path" />"></script>
</s:iterator>
</head>
<body>
<s:property value="#app.codeHtml" escapeHtml="false" />
<script src="<s:url value="/app/js?appId=%{#app.appId.formalId}&key=%{key}" />"></script>
<script>
	var count = new XMLHttpRequest();
	count.open("POST", "<s:url value="/app/count" />");
	count.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
	count.send("appId=<s:property value="#app.appId.formalId" />");
</script>
</body>
</html>
