package com.horcrux.svg;

import com.facebook.react.ReactPackage;

/** Stand-in for react-native-svg's package. */
public class SvgPackage implements ReactPackage {
}
