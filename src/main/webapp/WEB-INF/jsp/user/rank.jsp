<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<h1><s:property value="getLinkText('page.user.ranking')" /></h1>
<table id="user-ranking">
	<tr><th></th><th><s:property value="getLinkText('page.run.count')" /></th><th><s:property value="getLinkText('page.popularity')" /></th></tr>
	<s:iterator value="linkUserList">
		<tr>
			<td><a href="<s:url value="/user/%{account}" />"><s:property value="name" /></a></td>
			<td><s:property value="runCount" /></td>
			<td><s:property value="popularity" /></td>
		</tr>
	</s:iterator>
</table>
<%@ include file="/WEB-INF/jsp/common/paginator.jspf" %>
<%@ include file="/WEB-INF/jsp/common/foot.jspf" %>
