/*
 * Immutable start and size for taking a slice of a list; DEFAULT covers every element.
 */
package org.elteren.service.entity.param;

/**
 * 一覧の取得範囲 (開始位置と件数)
 */
public final class Index {

	/** 先頭から全件 */
	public static final Index DEFAULT = new Index();

	private final int start;

	private final int size;

	/**
	 * 先頭から全件
	 */
	public Index() {
		this(0, Integer.MAX_VALUE);
	}

	/**
	 * 先頭から size 件
	 */
	public Index(int size) {
		this(0, size);
	}

	public Index(int start, int size) {
		this.start = start;
		this.size = size;
	}

	/**
	 * 最初の要素の位置 (0から)
	 */
	public int getStartIndex() {
		return start;
	}

	/**
	 * 最後の要素の次の位置
	 */
	public int getEndIndex() {
		// Adds in long so a large size cannot wrap around. For example, start 10 with size
		// Integer.MAX_VALUE gives Integer.MAX_VALUE instead of a negative end.
		return (int) Math.min((long) start + size, Integer.MAX_VALUE);
	}
}
