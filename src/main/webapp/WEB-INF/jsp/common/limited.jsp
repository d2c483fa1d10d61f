<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<h1 id="limited"><s:property value="getLinkText('page.limited')" /></h1>
<s:if test="key != null">
	<p><a id="limited-link" href="<s:url value="/app/%{appId}"><s:param name="key" value="key" /></s:url>"><s:property value="getLinkText('page.limited.link')" /></a></p>
</s:if>
<%@ include file="/WEB-INF/jsp/common/foot.jspf" %>
