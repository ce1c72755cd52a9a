// Stand-in for the support library's Fragment, only so javac can resolve Glide 3's Glide.with
// overloads that name it; the project's fragments are androidx ones.
package android.support.v4.app;

public class Fragment {
}
