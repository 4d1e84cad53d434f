/*
 * Shows the store screen, made of a points counter and a ViewPager whose pages come from
 * StartupHelper.createFragments(context, arguments). The companion packs the package, wallpaper
 * and test-server flag into a Bundle and hosts this fragment inside TerminalActivity. Points are
 * read from AppPrefs at start and then updated by RewardEntry events from EventBus. The register
 * call in onViewCreated is paired with unregister in onDestroyView. Back presses go first to the
 * current page when it is a BaseStoreListFragment, and previews are stacked in a child container.
 */
package com.ss.berris.store

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.hack.launcher.beth.R
import com.ss.berris.configs.ConfigLogger
import com.ss.berris.impl.AppPrefs
import com.ss.berris.profile.reward.RewardEntry
import com.ss.berris.terminal.TerminalActivity
import com.ss.common.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import promo.StartupHelper

class StoreFragment : BaseFragment() {

    private lateinit var bPref: AppPrefs
    private lateinit var fragments: List<Fragment>

    companion object navigator {

        // Opens with no wallpaper and the test-server flag left false.
        fun open(context: Context, pkg: String?) {
            launchWithBundle(context, pkg, wallpaper = null)
        }

        fun launchWithBundle(
            context: Context,
            pkg: String?,
            wallpaper: String?,
            isTestServer: Boolean = false
        ) {

            // A null pkg or wallpaper is left out of the bundle entirely, so the receiver sees the
            // key as absent.
            val b = Bundle()
            if (pkg != null)
                b.putString("package", pkg)

            if (wallpaper != null)
                b.putString("wallpaper", wallpaper)

            b.putBoolean("isTestServer", isTestServer)

            // 1048592 (no toolbar, transparent navigation bar) goes to the host as its theme flags.
            TerminalActivity
                .launchFragmentWithBundle(context, StoreFragment::class.java, b, 1048592)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_store, container, false)


    /**
     * Holds the last value passed to showPoints and is read by getPoints. It stays 0 until
     * onViewCreated runs.
     */
    private var points: Int = 0

    override fun onDestroyView() {
        super.onDestroyView()

        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls this for each RewardEntry posted while registered. showPoints uses
     * requireView, so delivery must stay limited to the view's lifetime.
     */
    @Subscribe
    fun onPointsRefreshed(event: RewardEntry) = showPoints(event.value)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        EventBus.getDefault().register(this)

        ConfigLogger.logEvent(context, "store_show")

        logEvent("display")

        // bPref must be set before showPoints and shouldHidePoints read it. fragments must be set
        // before the adapter below queries it.
        bPref = AppPrefs(context)
        fragments = StartupHelper.createFragments(context, arguments)

        showPoints(bPref.getPoints())

        val vp = requireView().findViewById<ViewPager>(R.id.viewPager)
        vp.adapter = object : FragmentPagerAdapter(childFragmentManager) {

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }

            // Titles assume page 0 holds themes and every other page holds wallpapers.
            // onPageSelected logs "s_theme" or "s_wpp" on the same basis.
            override fun getPageTitle(position: Int): CharSequence? {
                return getString(if (position == 0) R.string.store_theme else R.string.store_wallpaper)
            }
        }


        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }


            override fun onPageSelected(position: Int) {
                logEvent("s_" + if (position == 0) "theme" else "wpp")
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        // Premium VIP users get no points group at all.
        if (shouldHidePoints())
            requireView().findViewById<LinearLayout>(R.id.points_group).visibility = View.GONE

        requireView().findViewById<ViewPagerTitle>(R.id.tabTitleContainer).bindViewPager(vp)

        // The title bar's back button forwards to the current page and ignores the result. Unlike
        // consumesBackPress, it does not animate the title bar back in.
        requireView().findViewById<ViewPagerTitle>(R.id.tabTitleContainer).onBackPressListener = object : ViewPagerTitle.OnBackPressListener {
            override fun onBackPressed() {

                val frag = fragments[requireView().findViewById<ViewPager>(R.id.viewPager).currentItem]
                if (frag is BaseStoreListFragment<*>) {
                    frag.consumesBackPress()
                }
            }
        }

    }

    /**
     * Returns true only when the current page is a BaseStoreListFragment that handled the press,
     * after animating the title bar in. Any other case defers to the base class.
     */
    public override fun consumesBackPress(): Boolean {

        val frag = fragments[requireView().findViewById<ViewPager>(R.id.viewPager).currentItem]
        if (frag is BaseStoreListFragment<*>) {
            if (frag.consumesBackPress()) {
                requireView().findViewById<ViewPagerTitle>(R.id.tabTitleContainer).animateIn()
                return true
            }
        }

        return super.consumesBackPress()
    }

    fun getPoints(): Int {
        return points
    }

    /**
     * The title bar is restyled and shows its back button before the fragment goes into
     * preview_place_holder. The back-stack entry lets a system back press pop the preview.
     */
    fun showPreview(fragment: Fragment, lightTheme: Boolean) {
        requireView().findViewById<ViewPagerTitle>(R.id.tabTitleContainer).lightTheme = lightTheme
        requireView().findViewById<ViewPagerTitle>(R.id.tabTitleContainer).showBackButton()

        val frgManager = childFragmentManager
        val ft = frgManager.beginTransaction()
        ft.replace(R.id.preview_place_holder, fragment)
        ft.addToBackStack(null)
        ft.commit()

    }

    fun shouldHidePoints(): Boolean {

        return bPref.isPremiumVip()

    }

    /**
     * Caches the value and shows it, so the view must exist when this is called.
     */
    private fun showPoints(value: Int) {
        points = value
        requireView().findViewById<TextView>(R.id.points_tv).text = value.toString()
    }

    private fun logEvent(msg: String) {
        StoreAnalytics.logMessage(requireContext(), msg)
    }
}
