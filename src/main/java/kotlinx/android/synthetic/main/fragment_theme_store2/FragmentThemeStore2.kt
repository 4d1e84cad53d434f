/*
 * Extension properties that look up the theme store page's views by id on the fragment's root view
 * each time they are read. Reading one before the fragment has a view, or after it is gone, throws
 * because of view!!.
 */
package kotlinx.android.synthetic.main.fragment_theme_store2

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hack.launcher.beth.R

// The views of layout fragment_theme_store2, as the synthetic-properties plugin gave them.
val Fragment.swipeRefreshLayout: SwipeRefreshLayout get() = view!!.findViewById(R.id.swipeRefreshLayout)
/**
 * A view of another class under this id fails with a cast error when read.
 */
val Fragment.app_theme_rv: RecyclerView get() = view!!.findViewById(R.id.app_theme_rv)
val Fragment.campaign_cardview: FrameLayout get() = view!!.findViewById(R.id.campaign_cardview)
val Fragment.campaign_group: ViewGroup get() = view!!.findViewById(R.id.campaign_group)
