// Stand-in for React Native's LifecycleState: the host's state a manager starts in.
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE
}
