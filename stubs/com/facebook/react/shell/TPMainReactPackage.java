package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

/** Stand-in for React Native's main package (React Native is not run here). */
public class TPMainReactPackage implements ReactPackage {
}
