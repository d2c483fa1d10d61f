<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<h1><s:property value="htmlData.title" /></h1>
<p>API <span id="api-url"><s:property value="htmlData.jsonApiUrl" /></span></p>
<ul id="work-files"><s:iterator value="htmlData.workFileList"><li><s:property value="workId.formalId" /> <s:property value="fileName" /></li></s:iterator></ul>
<pre id="html"><s:property value="htmlData.htmlContent" /></pre>
<%@ include file="/WEB-INF/jsp/common/foot.jspf" %>
