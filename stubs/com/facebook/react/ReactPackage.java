package com.facebook.react;

/** Stand-in for React Native's package of native modules and views. */
public interface ReactPackage {
}
