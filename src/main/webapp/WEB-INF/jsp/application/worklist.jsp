<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<h1><s:property value="getLinkText('page.make')" /></h1>
<ul id="works">
	<s:iterator value="workList"><li data-work="<s:property value="workId.formalId" />"><s:property value="name" /> (<s:property value="workId.formalId" />) <ul class="files"></ul></li></s:iterator>
</ul>
<script>
	// Each work's files (ajax/workFileList), each a link to the form on that file.
	Array.prototype.forEach.call(document.querySelectorAll("#works > li"), function (work) {
		call("GET", "<s:url value="/ajax/workFileList" />?workId=" + work.getAttribute("data-work"), null, function (text) {
			JSON.parse(text).json.forEach(function (file) {
				var link = document.createElement("a");
				link.href = "<s:url value="/app/form" />?workId=" + file.workId + "&filename=" + encodeURIComponent(file.fileName);
				link.textContent = file.fileName;
				var item = document.createElement("li");
				item.appendChild(link);
				work.querySelector(".files").appendChild(item);
			});
		});
	});
</script>
<%@ include file="/WEB-INF/jsp/common/foot.jspf" %>
