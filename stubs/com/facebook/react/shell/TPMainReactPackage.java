package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

/** Stand-in for React Native's main package of core modules. */
public class TPMainReactPackage implements ReactPackage {
}
