<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<h1>app.linkdata</h1>
<p><s:property value="getLinkText('app.linkdata.common.page.description')" /></p>
<ul>
	<li><a id="make" href="<s:url value="/app/form" />"><s:property value="getLinkText('page.make')" /></a></li>
	<li><a href="<s:url value="/app/rank" />"><s:property value="getLinkText('page.ranking')" /></a></li>
	<li><a href="<s:url value="/app/applist" />"><s:property value="getLinkText('page.applist')" /></a></li>
</ul>
<%@ include file="/WEB-INF/jsp/common/foot.jspf" %>
