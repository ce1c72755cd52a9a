// Stand-in for the PackageList that React Native's build generates from autolinked modules.
// No module is autolinked here, so the list starts empty; callers add their own packages.
package com.facebook.react;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class PackageList {

    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public PackageList(Application application) {
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
