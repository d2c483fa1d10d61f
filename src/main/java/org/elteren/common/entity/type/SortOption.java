/*
 * Maps each list sort choice to an entity field name and to the value of the screen's sort
 * parameter. getOptionByParamValue turns a parameter back into its constant, for example "run"
 * into RUN_COUNT with field "runCount".
 */
package org.elteren.common.entity.type;

/**
 * 一覧の並び替えの項目。option は並び替えるエンティティの項目名、paramValue は画面の sort パラメータの値
 */
public enum SortOption {
	ID("id", "id"),
	DATE("updateDate", "date"),
	COUNT("count", "count"),
	RUN_COUNT("runCount", "run"),
	FORKED_COUNT("forkedCount", "fork"),
	POPULARITY("popularity", "popular");

	private final String option;

	private final String paramValue;

	private SortOption(String option, String paramValue) {
		this.option = option;
		this.paramValue = paramValue;
	}

	public String getOption() {
		return option;
	}

	public String getParamValue() {
		return paramValue;
	}

	/**
	 * An unknown or null parameter gives DATE.
	 */
	public static SortOption getOptionByParamValue(String paramValue) {
		for (SortOption option : values()) {
			// Matching is exact and case-sensitive, so "Fork" does not match "fork". Calling
			// equals with null is false, which lets a null parameter fall through.
			if (option.paramValue.equals(paramValue)) {
				return option;
			}
		}
		return DATE;
	}
}
