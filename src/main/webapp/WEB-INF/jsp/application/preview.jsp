<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<s:if test="linkApplication != null && linkApplication.iframeAuthorizedExternalHostedUrl">
	<iframe id="preview" src="<s:property value="linkApplication.externalHostedUrl" />" width="100%" height="600"></iframe>
</s:if>
<s:elseif test="linkApplication != null && linkApplication.externalHostedUrlExist">
	<p id="no-frame"><a href="<s:property value="linkApplication.externalHostedUrl" />"><s:property value="linkApplication.externalHostedUrl" /></a></p>
</s:elseif>
<%@ include file="/WEB-INF/jsp/common/foot.jspf" %>
