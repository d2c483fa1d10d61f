/*
 * Holds one parsed JSON file of a work together with bookkeeping for choosing which entry to
 * remove first. Identity (equals and hashCode) uses only the work id and file name. Ordering
 * (compareTo) uses only the use count and the creation time, so two equal entries can still sort
 * apart.
 */
package org.elteren.app.entity.result.jsapi.cache;

import org.codehaus.jackson.JsonNode;

/**
 * JsonNodeCache
 * 
 * ワークのJSONファイル1つ分のJsonNodeと、その登録時刻・使用回数を保持する。<br>
 * ワークIDとファイル名が同じものを同一のキャッシュとみなす。<br>
 * 使用回数の少ないもの、同数なら古いものがソート順で先頭になる。
 */
public class JsonNodeCache implements Comparable<JsonNodeCache> {

	private final long workId;

	private final String fileName;

	private final JsonNode jsonNode;

	/** 登録時刻 */
	private final long timeStamp = System.currentTimeMillis();

	/** 使用回数 */
	private int useCount;

	public JsonNodeCache(final long workId, final String fileName, final JsonNode jsonNode) {
		this.workId = workId;
		this.fileName = fileName;
		this.jsonNode = jsonNode;
	}

	public void increaseUseCount() {
		// Callers raise the count on each hit; nothing here resets it.
		useCount++;
	}

	public JsonNode getJsonNode() {
		return jsonNode;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	@Override
	public int compareTo(JsonNodeCache other) {
		if (useCount != other.useCount) {
			// Compares without subtracting, so large counts cannot overflow. For example, counts 2
			// and 5 give -1.
			return useCount < other.useCount ? -1 : 1;
		}
		// On equal counts, the entry created earlier sorts first.
		return Long.compare(timeStamp, other.timeStamp);
	}

	@Override
	public int hashCode() {
		return 31 * (int) (workId ^ (workId >>> 32)) + (fileName == null ? 0 : fileName.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof JsonNodeCache)) {
			return false;
		}
		JsonNodeCache other = (JsonNodeCache) obj;
		// Compares file names so that null equals only null.
		return workId == other.workId
				&& (fileName == null ? other.fileName == null : fileName.equals(other.fileName));
	}
}
