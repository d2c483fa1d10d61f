<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<h1 id="limited"><s:property value="getLinkText('page.limited')" /></h1>
<%@ include file="/WEB-INF/jsp/common/foot.jspf" %>
