package org.elteren.app.entity.result.common;

import net.jcip.annotations.Immutable;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.util.LinkCommonUtils;

/**
 * ページネーションJSONデータ
 */
@Immutable
public final class PaginatorData {

	/** 現ページ */
	private final int page;

	/** 最大ページ(最後のページ番号) */
	private final int maxPage;

	/** 1ページ当たりのレコード数(件数) */
	private final int recordsPerPage;

	/** トータルのレコード数(件数) */
	private final int total;

	/** ソート */
	private String sort;

	/** タグ */
	private String tag;

	/**
	 * コンストラクタ
	 * 
	 * @param page				カレントページ
	 * @param recordsPerPage	ページあたりの表示件数
	 * @param total				全件数
	 */
	public PaginatorData(int page, int recordsPerPage, int total) {
		this.page = page;
		this.recordsPerPage = recordsPerPage;
		this.total = total;
		// maxPage is worked out once here from total and recordsPerPage, so it stays fixed for the
		// life of this object.
		this.maxPage = LinkCommonUtils.getMaxPage(total, recordsPerPage);
	}

	/**
	 * 現ページ番号取得
	 * 
	 * @return 現ページ番号
	 */
	public int getPage() {
		return page;
	}

	/**
	 * 最大ページ番号取得
	 * 
	 * @return 最大ページ番号
	 */
	public int getMaxPage() {
		return maxPage;
	}

	/**
	 * 1ページ当たりのレコード件数取得
	 * 
	 * @return 1ページ当たりのレコード件数
	 */
	public int getRecordsPerPage() {
		return recordsPerPage;
	}

	/**
	 * 総レコード件数取得
	 * 
	 * @return 総レコード件数
	 */
	public int getTotal() {
		return total;
	}

	/**
	 * 開始ページ取得 (通常は1)
	 * 
	 * @return 開始ページ
	 */
	public int getStart() {
		// Pages are numbered from 1, so the first page is always 1 whatever the total.
		return 1;
	}

	/**
	 * 終了ページ取得 (最終ページ)
	 * 
	 * @return  終了ページ
	 */
	public int getEnd() {
		return maxPage;
	}

	/**
	 * ソート取得
	 * @return	ソート
	 */
	public String getSort() {
		// An empty or whitespace-only sort comes back as null, so callers only need to check for
		// null.
		if (StringUtils.isNotBlank(sort)) {
			return sort;
		} else {
			return null;
		}
	}
	
	/**
	 * ソート設定
	 * @param sort	ソート
	 */
	public void setSort(String sort) {
		this.sort = sort;
	}
	
	/**
	 * タグ取得
	 * @return	タグ
	 */
	public String getTag() {
		// Same rule as getSort: a blank tag comes back as null.
		if (StringUtils.isNotBlank(tag)) {
			return tag;
		} else {
			return null;
		}
	}
	
	/**
	 * タグ設定
	 * @param tag	タグ
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	
}
