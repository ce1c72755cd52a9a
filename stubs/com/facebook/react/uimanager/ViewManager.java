// Stand-in for React Native's ViewManager (native views for JavaScript); only the type is used.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
