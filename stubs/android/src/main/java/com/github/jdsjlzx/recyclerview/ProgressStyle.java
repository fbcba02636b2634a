// Stands in for LRecyclerView's ProgressStyle: names of the refresh spinner styles.
package com.github.jdsjlzx.recyclerview;

public class ProgressStyle {
    public static final int BallSpinFadeLoader = 22;
}
