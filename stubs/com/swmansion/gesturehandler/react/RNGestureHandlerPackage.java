package com.swmansion.gesturehandler.react;

import com.facebook.react.ReactPackage;

/** Stand-in for react-native-gesture-handler's package (React Native is not run here). */
public class RNGestureHandlerPackage implements ReactPackage {
}
