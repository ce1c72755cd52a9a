// Stand-in for React Native's ReadableMap: a map as JavaScript receives it.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    HashMap<String, Object> toHashMap();
}
