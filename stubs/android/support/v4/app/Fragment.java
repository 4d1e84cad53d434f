// Stand-in for the old support library's Fragment, which Glide 3 names in its overloads and type
// checks; nothing in this app is one.
package android.support.v4.app;

public class Fragment {
}
