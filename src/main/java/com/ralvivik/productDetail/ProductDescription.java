/*
 * Pairs a tab name with its description text as one entry of a Product's ProductTab list. Both are
 * plain strings with no checks.
 */
package com.ralvivik.productDetail;

public class ProductDescription {

	private String TabName;
	private String TabDescription;

	public String getTabName() {
		return TabName;
	}

	public void setTabName(String tabName) {
		TabName = tabName;
	}

	public String getTabDescription() {
		return TabDescription;
	}

	public void setTabDescription(String tabDescription) {
		TabDescription = tabDescription;
	}
}
