/*
 * Holds an immutable start and end pair. Nothing checks that start is at most end; for example,
 * start 1 and end 3 covers three items.
 */
package org.elteren.app.entity.support.api;

/**
 * JS API の取得範囲。1から数え、start と end の両方を含む
 */
public final class ApiIndex {

	private final int start;

	private final int end;

	public ApiIndex(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}
}
