package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's y axis: which side a data set is scaled against. */
public class YAxis {
    public enum AxisDependency {
        LEFT, RIGHT
    }
}
