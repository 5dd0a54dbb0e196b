package com.jaltatia.ipc.bean;

/** A playback speed as a fraction: 1/4 is a quarter of normal speed, 16/1 sixteen times. */
public class PlaybackScaleBean {
    private final int numerator;
    private final int denominator;

    public PlaybackScaleBean(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public int getNumerator() {
        return numerator;
    }

    public int getDenominator() {
        return denominator;
    }
}
