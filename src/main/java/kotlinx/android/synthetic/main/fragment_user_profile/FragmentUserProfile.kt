/*
 * Extension properties that find the profile page's buttons, badges, counter texts and
 * installed-themes list under the fragment's view, with a fresh findViewById on every read and no
 * caching. requireView() throws IllegalStateException when the fragment has no view, so these may
 * only be read while that view exists.
 */
package kotlinx.android.synthetic.main.fragment_user_profile

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.hack.launcher.beth.R

// The views of layout fragment_user_profile, as the synthetic-properties plugin gave them.
val Fragment.btn_more: ImageView get() = requireView().findViewById(R.id.btn_more)
/**
 * The share, sign-out and more-themes buttons are typed as plain View, so only View members are
 * reachable on them without a cast.
 */
val Fragment.btn_share: View get() = requireView().findViewById(R.id.btn_share)
val Fragment.btn_sign_out: View get() = requireView().findViewById(R.id.btn_sign_out)
val Fragment.btn_more_themes: View get() = requireView().findViewById(R.id.btn_more_themes)
/**
 * Each badge read repeats the lookup, so keep the result in a local when it is used more than
 * once.
 */
val Fragment.badge_home: ImageView get() = requireView().findViewById(R.id.badge_home)
val Fragment.badge_premium: ImageView get() = requireView().findViewById(R.id.badge_premium)
val Fragment.badge_vip: ImageView get() = requireView().findViewById(R.id.badge_vip)
val Fragment.badge_share: ImageView get() = requireView().findViewById(R.id.badge_share)
val Fragment.badge_collector_1: ImageView get() = requireView().findViewById(R.id.badge_collector_1)
val Fragment.badge_collector_2: ImageView get() = requireView().findViewById(R.id.badge_collector_2)
val Fragment.value_customization_tv: TextView get() = requireView().findViewById(R.id.value_customization_tv)
val Fragment.value_launches_tv: TextView get() = requireView().findViewById(R.id.value_launches_tv)
val Fragment.value_launch_cat_tv: TextView get() = requireView().findViewById(R.id.value_launch_cat_tv)
/**
 * A view of a class other than LinearLayout under this id throws ClassCastException when read.
 */
val Fragment.installed_themes_group: LinearLayout get() = requireView().findViewById(R.id.installed_themes_group)
