/*
 * Describes one size option: id, value, label, SKU id and a selected flag. equals and hashCode use
 * the same four fields and leave selection out. A size can therefore be toggled without changing
 * how it matches or hashes.
 */
package com.ralvivik.productDetail;

public class ProductSize {
	private int SizeId;
	private String SizeValue;
	private String SizeLable;
	private boolean selected;
	private int SKUId;

	/**
	 * Prints the four identity fields separated by commas and leaves out selected. For example, id
	 * 3, value M, label Medium and SKU 1024 print as "3, M, Medium, 1024".
	 */
	public String toString() {
		return SizeId + ", " + SizeValue + ", " + SizeLable + ", " + SKUId;
	}

	/**
	 * Anything but a ProductSize is unequal. Selection state is ignored, so two sizes that differ
	 * only in that compare equal.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof ProductSize))
			return false;
		ProductSize productSize = (ProductSize) obj;

		// The string comparisons are null-aware: two nulls match, while null against a non-null
		// value does not.
		return productSize.getSizeId() == this.SizeId
				&& (this.SizeValue == null ? productSize.getSizeValue() == null : this.SizeValue.equals(productSize.getSizeValue()))
				&& (this.SizeLable == null ? productSize.getSizeLable() == null : this.SizeLable.equals(productSize.getSizeLable()))
				&& productSize.getSKUId() == this.SKUId;
	}

	public int hashCode() {
		// Combines the fields equals compares, counting a null string as 0, so equal sizes always
		// hash alike. For example, SizeId 1 with both strings null and SKUId 2 gives
		// 31*(31*(31*1+0)+0)+2 = 29793.
		return 31 * (31 * (31 * SizeId + (SizeValue == null ? 0 : SizeValue.hashCode())) + (SizeLable == null ? 0 : SizeLable.hashCode())) + SKUId;
	}

	public int getSizeId() {
		return SizeId;
	}

	public void setSizeId(int sizeId) {
		SizeId = sizeId;
	}

	public String getSizeValue() {
		return SizeValue;
	}

	public void setSizeValue(String sizeValue) {
		SizeValue = sizeValue;
	}

	public String getSizeLable() {
		return SizeLable;
	}

	public void setSizeLable(String sizeLable) {
		SizeLable = sizeLable;
	}

	public int getSKUId() {
		return SKUId;
	}

	public void setSKUId(int sKUId) {
		SKUId = sKUId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
