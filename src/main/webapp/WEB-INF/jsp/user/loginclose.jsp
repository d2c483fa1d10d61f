<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<script>
	// Signed in: a pop-up sign-in reloads the page that opened it and closes, a full-page one goes on to r or the top.
	if (window.opener) {
		window.opener.location.reload();
		window.close();
	} else {
		location.replace("<s:property value="r == null || r == '' ? '/' : r" escapeJavaScript="true" />");
	}
</script>
</head>
<body><a href="<s:url value="/" />">app.linkdata</a></body>
</html>
