package com.horcrux.svg;

import com.facebook.react.ReactPackage;

/** Stand-in for react-native-svg's package (React Native is not run here). */
public class SvgPackage implements ReactPackage {
}
