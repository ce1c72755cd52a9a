// Stand-in for the support library's FragmentActivity, only so javac can resolve Glide 3's
// Glide.with overloads that name it; the project's activities are androidx ones.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
