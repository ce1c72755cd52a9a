// Stand-in for react-native-code-push: no over-the-air update is installed, so there is no
// bundle file and the host keeps its packaged bundle.
package com.microsoft.codepush.react;

public class CodePush {
    public static String getJSBundleFile() {
        return null;
    }
}
