package org.elteren.app.entity.support.api;

import java.io.IOException;

import org.json.simple.parser.ContentHandler;
import org.json.simple.parser.ParseException;

/**
 * ワークのJSONファイルをストリームで読み、1から数えた start から end までの範囲を集める ContentHandler の基底。
 * <p>
 * 配列の中か外かを isArrayStarted / isArrayEnded で示し (読み始めは配列の外)、範囲の最後まで集めたら isEnd を立てる。
 * depth はオブジェクトの深さで、1 は主語のキー、2 は述語のキー、3 は値のオブジェクトのキーを読んでいるところ。
 * サブクラスは primitive, startArray, startObjectEntry で集め、getResult で結果を返す。
 */
public abstract class AbstractFinder<T> implements ContentHandler {

	protected boolean isArrayStarted = false;

	protected boolean isArrayEnded = true;

	protected boolean isEnd = false;

	protected int depth = 0;

	private int startIndex;

	private int endIndex;

	public abstract T getResult();

	public boolean isEnd() {
		return isEnd;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public void startJSON() throws ParseException, IOException {
	}

	/**
	 * The whole file has been read, so there is nothing more to collect.
	 */
	public void endJSON() throws ParseException, IOException {
		isEnd = true;
	}

	public boolean startObject() throws ParseException, IOException {
		depth++;
		return true;
	}

	public boolean endObject() throws ParseException, IOException {
		depth--;
		return true;
	}

	public boolean endObjectEntry() throws ParseException, IOException {
		return true;
	}

	public boolean endArray() throws ParseException, IOException {
		isArrayStarted = false;
		isArrayEnded = true;
		return true;
	}
}
