// Stand-in for the old support library's FragmentActivity, which Glide 3 names in its overloads and
// type checks; nothing in this app is one.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
