<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<h1><s:property value="getLinkText('page.ranking')" /></h1>
<p>
	<a href="?sort=date&amp;tag=<s:property value="tag" />"><s:property value="getLinkText('page.sort.date')" /></a>
	| <a href="?sort=run&amp;tag=<s:property value="tag" />"><s:property value="getLinkText('page.run.count')" /></a>
	| <a href="?sort=fork&amp;tag=<s:property value="tag" />"><s:property value="getLinkText('page.sort.fork')" /></a>
	| <a href="?sort=popular&amp;tag=<s:property value="tag" />"><s:property value="getLinkText('page.popularity')" /></a>
</p>
<ul id="tags">
	<s:iterator value="appTagList"><li><a href="?tag=<s:property value="name" />&amp;sort=<s:property value="sort" />"><s:property value="name" /></a> (<s:property value="count" />)</li></s:iterator>
</ul>
<s:set var="appList" value="applicationList" />
<%@ include file="/WEB-INF/jsp/application/applist.jspf" %>
<%@ include file="/WEB-INF/jsp/common/paginator.jspf" %>
<%@ include file="/WEB-INF/jsp/common/foot.jspf" %>
