package com.facebook.react;

/** Stand-in for React Native's ReactPackage (React Native is not run here): a named package of native modules. */
public interface ReactPackage {
}
