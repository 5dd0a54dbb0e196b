package com.swmansion.gesturehandler.react;

import com.facebook.react.ReactPackage;

/** Stand-in for react-native-gesture-handler's package. */
public class RNGestureHandlerPackage implements ReactPackage {
}
