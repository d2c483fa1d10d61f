/*
 * Primary tags with numeric ids and display labels, looked up either by label or by id.
 */
package org.elteren.app.entity.type.application;

public enum PrimaryTag {
	GENOCON(1,"GenoCon");
	private int id;
	private String label;

	private PrimaryTag(int id, String label) {
		this.id = id;
		this.label = label;
	}

	public int getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * The label match is case-sensitive and returns null when no tag has that label.
	 */
	public static PrimaryTag getByLabel(String label){
		for(PrimaryTag primaryTag:values()){
			if(primaryTag.label.equals(label)){
				return primaryTag;
			}
		}
		return null;
	}

	/**
	 * Unlike getByLabel, an unknown id falls back to GENOCON instead of returning null.
	 */
	public static PrimaryTag getValueById(int id){
		for(PrimaryTag primaryTag:values()){
			if(primaryTag.id==id){
				return primaryTag;
			}
		}
		return PrimaryTag.GENOCON;
	}
}
