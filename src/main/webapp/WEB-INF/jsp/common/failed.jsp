<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<h1 id="failed"><s:property value="getLinkText('page.failed')" /></h1>
<%@ include file="/WEB-INF/jsp/common/foot.jspf" %>
