<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<h1>app.linkdata</h1>
<form action="<s:url value="/" />"><input name="q" value="<s:property value="q" />"> <button type="submit">Search</button></form>
<s:if test="q != null && q != ''"><h2 id="search-header"><s:property value="searchHeader" /></h2></s:if>
<p id="statistics"><s:property value="statisticSummary.summary" /></p>
<s:if test="login">
	<h2>My applications</h2>
	<s:set var="appList" value="myApplicationList" />
	<%@ include file="/WEB-INF/jsp/application/applist.jspf" %>
	<h2>Following</h2>
	<s:set var="appList" value="followingAppList" />
	<%@ include file="/WEB-INF/jsp/application/applist.jspf" %>
	<h2>Liked</h2>
	<ul id="liked"><s:iterator value="preferList"><li><s:property value="name" /></li></s:iterator></ul>
</s:if>
<h2><s:property value="getLinkText('page.popularity')" /></h2>
<div id="popular"><s:set var="appList" value="runApplicationList" />
<%@ include file="/WEB-INF/jsp/application/applist.jspf" %></div>
<h2><s:property value="getLinkText('page.sort.date')" /></h2>
<div id="latest"><s:set var="appList" value="latestApplicationList" />
<%@ include file="/WEB-INF/jsp/application/applist.jspf" %></div>
<h2>Scientific</h2>
<div id="scientific"><s:set var="appList" value="scientificApplicationList" />
<%@ include file="/WEB-INF/jsp/application/applist.jspf" %></div>
<h2><s:property value="getLinkText('page.user.ranking')" /></h2>
<ul id="users"><s:iterator value="linkUserList"><li><a href="<s:url value="/user/%{account}" />"><s:property value="name" /></a> <s:property value="popularity" /></li></s:iterator></ul>
<h2><s:property value="getLinkText('page.detail.news')" /></h2>
<div id="news"></div>
<script>
	call("GET", "<s:url value="/news/show" />", null, function (html) {
		document.getElementById("news").innerHTML = html;
	});
</script>
<h2>Communities</h2>
<ul id="communities"><s:iterator value="communityList"><li><a href="<s:property value="facebookTabUrl" />"><s:property value="name" /></a></li></s:iterator></ul>
<%@ include file="/WEB-INF/jsp/common/foot.jspf" %>
