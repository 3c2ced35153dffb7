/*
 * Holds a width, a height and a column count that are fixed after construction and exposed through
 * getters only.
 */
package com.ralvivik.home;

public class HeightWidthAndCols {

    private int width;
    private int height;
    private int cols;

    /**
     * Leaves cols at 0; use the three-argument constructor when a column count matters.
     */
    public HeightWidthAndCols(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public HeightWidthAndCols(int width, int height, int cols) {
        this.width = width;
        this.height = height;
        this.cols = cols;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getCols() {
        return cols;
    }
}
