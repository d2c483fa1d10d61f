<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<h1><s:property value="getLinkText('page.applist')" /></h1>
<s:set var="appList" value="applicationList" />
<%@ include file="/WEB-INF/jsp/application/applist.jspf" %>
<%@ include file="/WEB-INF/jsp/common/foot.jspf" %>
