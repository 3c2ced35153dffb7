/*
 * Describes one filter option: a type, an option label, an integer value, a selected flag and a
 * selected count. The constructors fill type, then option, then value, and leave the other fields
 * at null, 0 or false. equals compares the option label only.
 */
package com.ralvivik.solr;

public class SolrFilterData {

	@Override
	public String toString() {
		return "SolrFilterData{" +
				"type='" + type + '\'' +
				", option='" + option + '\'' +
				", value=" + value +
				", isSelected=" + isSelected +
				'}';
	}

	private String type;
	private String option;
	private int value;

	private boolean isSelected;

	/**
	 * Set only through setSelectedCount. No constructor fills it and toString leaves it out.
	 */
	private int selectedCount;

	public SolrFilterData(String type) {
		this.type = type;
	}

	public SolrFilterData(String type, String option) {
		this.type = type;
		this.option = option;
	}

	public SolrFilterData(String type, String option, int value) {
		this.type = type;
		this.option = option;
		this.value = value;
	}

	/**
	 * Matches on option alone, ignoring case and type, so "Red" equals "RED" under any type. A
	 * null obj or a null option on the other object throws NullPointerException. A null option on
	 * this side only returns false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (getClass() != obj.getClass())
			return false;

		SolrFilterData solrFilterData = (SolrFilterData) obj;

		return solrFilterData.getOption().equalsIgnoreCase(option);
	}

	public String getType() {
		return type;
	}

	public String getOption() {
		return option;
	}

	public int getValue() {
		return value;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}


	public int getSelectedCount() {
		return selectedCount;
	}

	public void setSelectedCount(int selectedCount) {
		this.selectedCount = selectedCount;
	}

}
