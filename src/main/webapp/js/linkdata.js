/*
 * The JS API over a work's JSON file (the jsapi/ actions), for applications run on app.linkdata.
 * Each call passes the answer's "json" part to callback: LinkData.getSubjects("w1", "shops", 1, 10, function (subjects) {...}).
 * LinkData.baseUrl is the jsapi/ URL; the run page sets it.
 */
var LinkData = {
	baseUrl: "/jsapi/",
	call: function (method, params, callback) {
		var query = Object.keys(params).filter(function (k) { return params[k] !== undefined && params[k] !== null; })
			.map(function (k) { return encodeURIComponent(k) + "=" + encodeURIComponent(params[k]); }).join("&");
		var request = new XMLHttpRequest();
		request.open("GET", LinkData.baseUrl + method + "?" + query);
		request.onload = function () {
			var answer = JSON.parse(request.responseText);
			callback(answer.json !== undefined ? answer.json : answer.text, answer.status);
		};
		request.send();
	},
	getSubjects: function (workId, filename, start, end, callback) {
		LinkData.call("getSubjects", { workId: workId, filename: filename, start: start, end: end }, callback);
	},
	getProperties: function (workId, filename, start, end, callback) {
		LinkData.call("getProperties", { workId: workId, filename: filename, start: start, end: end }, callback);
	},
	getObjects: function (workId, filename, subject, property, callback) {
		LinkData.call("getObjects", { workId: workId, filename: filename, subject: subject, property: property }, callback);
	},
	getTriples: function (workId, filename, subject, property, start, end, callback) {
		LinkData.call("getTriples", { workId: workId, filename: filename, subject: subject, property: property, start: start, end: end }, callback);
	},
	getSubjectsCount: function (workId, filename, callback) {
		LinkData.call("getSubjectsCount", { workId: workId, filename: filename }, callback);
	},
	getFromRemoteUrl: function (url, callback) {
		LinkData.call("getFromRemoteUrl", { remoteApiUrl: url }, callback);
	}
};
