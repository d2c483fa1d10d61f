<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<h1><s:if test="linkUser != null"><img src="<s:url value="/download/image/user/%{linkUser.userId}" />" width="60" alt="" onerror="this.style.display = 'none'"> <s:property value="linkUser.name" /></s:if><s:else><s:property value="userAccount" /></s:else></h1>
<p>
	<s:iterator value="{'COLLABORATED', 'FOLLOWING', 'PREFERRED'}">
		<a href="<s:url value="/user/%{userAccount}?userAppType=%{top}" />"><s:property value="getLinkText('page.user.' + top.toLowerCase())" /></a> |
	</s:iterator>
	<a href="<s:url value="/app/user?userAccount=%{userAccount}" />">UserLinkData</a>
</p>
<s:set var="appList" value="collaboratedAppList" />
<%@ include file="/WEB-INF/jsp/application/applist.jspf" %>
<s:set var="appList" value="followingAppList" />
<%@ include file="/WEB-INF/jsp/application/applist.jspf" %>
<ul class="preferred"><s:iterator value="preferList"><li><s:property value="name" /> <s:property value="popularity" /></li></s:iterator></ul>
<s:if test="linkUser != null">
	<h2><s:property value="getLinkText('page.detail.news')" /></h2>
	<div id="news"></div>
	<script>
		call("GET", "<s:url value="/news/showUserNews?userId=%{linkUser.userId}" />", null, function (html) {
			document.getElementById("news").innerHTML = html;
		});
	</script>
</s:if>
<%@ include file="/WEB-INF/jsp/common/foot.jspf" %>
