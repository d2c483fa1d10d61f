<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<h1 id="terms"><s:property value="getLinkText('page.terms.title')" /></h1>
<p><s:property value="getLinkText('page.terms.text')" /></p>
<%@ include file="/WEB-INF/jsp/common/foot.jspf" %>
