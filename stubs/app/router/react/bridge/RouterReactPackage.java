package app.router.react.bridge;

import com.facebook.react.ReactPackage;

/** Stand-in for the router program's React Native bridge package (its native modules serve the React Native screens, which are stand-ins) (React Native is not run here). */
public class RouterReactPackage implements ReactPackage {
}
