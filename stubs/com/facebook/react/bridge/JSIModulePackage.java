// Stand-in for React Native's JSIModulePackage (JSI bindings a host installs); only the type is used.
package com.facebook.react.bridge;

public interface JSIModulePackage {
}
