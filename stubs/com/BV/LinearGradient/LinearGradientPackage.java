package com.BV.LinearGradient;

import com.facebook.react.ReactPackage;

/** Stand-in for react-native-linear-gradient's package (React Native is not run here). */
public class LinearGradientPackage implements ReactPackage {
}
