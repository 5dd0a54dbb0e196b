package com.BV.LinearGradient;

import com.facebook.react.ReactPackage;

/** Stand-in for react-native-linear-gradient's package. */
public class LinearGradientPackage implements ReactPackage {
}
