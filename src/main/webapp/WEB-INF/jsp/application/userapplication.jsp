<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<h1><s:property value="linkUser.name" /></h1>
<p>
	<a href="?userAppType=COLLABORATED">Collaborated</a> | <a href="?userAppType=FOLLOWING">Following</a> | <a href="?userAppType=PREFERRED">Liked</a>
	| <a href="<s:url value="/app/user?userAccount=%{userAccount}" />">UserLinkData</a>
</p>
<s:set var="appList" value="collaboratedAppList" />
<%@ include file="/WEB-INF/jsp/application/applist.jspf" %>
<s:set var="appList" value="followingAppList" />
<%@ include file="/WEB-INF/jsp/application/applist.jspf" %>
<ul class="preferred"><s:iterator value="preferList"><li><s:property value="name" /> <s:property value="popularity" /></li></s:iterator></ul>
<%@ include file="/WEB-INF/jsp/common/foot.jspf" %>
