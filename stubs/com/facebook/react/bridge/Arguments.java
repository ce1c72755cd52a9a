// Stand-in for React Native's Arguments: createMap gives a WritableMap backed by a Java map.
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * toHashMap copies one level, keeping nested maps and arrays as given, while React Native's turns
 * them into Java maps and lists.
 */
public class Arguments {

    public static WritableMap createMap() {
        return new MapBackedWritableMap();
    }

    private static class MapBackedWritableMap implements WritableMap {
        private final HashMap<String, Object> mMap = new HashMap<>();

        @Override
        public void putNull(String key) {
            mMap.put(key, null);
        }

        @Override
        public void putBoolean(String key, boolean value) {
            mMap.put(key, value);
        }

        @Override
        public void putDouble(String key, double value) {
            mMap.put(key, value);
        }

        @Override
        public void putInt(String key, int value) {
            mMap.put(key, value);
        }

        @Override
        public void putString(String key, String value) {
            mMap.put(key, value);
        }

        @Override
        public void putArray(String key, ReadableArray value) {
            mMap.put(key, value);
        }

        @Override
        public void putMap(String key, ReadableMap value) {
            mMap.put(key, value);
        }

        @Override
        public HashMap<String, Object> toHashMap() {
            return new HashMap<>(mMap);
        }

        @Override
        public String toString() {
            return mMap.toString();
        }
    }
}
