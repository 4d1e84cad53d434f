/*
 * Builds the hub's rows from the current user and rebuilds them on sign-in, so the invitation-code
 * row picks up the new code. Entry rows only open other screens through TerminalActivity, and the
 * "package" argument is passed on to the terminal settings. copyToClipboard puts text on the
 * system clipboard as plain text labelled "code".
 */
package com.ss.berris.configs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hack.launcher.beth.R
import com.ss.berris.configs.instantrun.InstantRunConfigFragment
import com.ss.berris.profile.AgentFragment
import com.ss.berris.terminal.TerminalActivity
import com.ss.common.ui.share.ShareDialog
import indi.shinado.piping.account.UserInfo
import promo.SocialLinks

internal fun copyToClipboard(fragment: Fragment, text: String) {
    // requireContext throws if the fragment is not attached.
    val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("code", text))
}

/**
 * The settings hub: the agent card, then entries for the terminal settings, instant runs, the
 * invitation code (copied; signs in first when nobody is) and sharing the app.
 */
class ConfigurationsFragment : AgentFragment(), ConfigAdapter.ConfigGroupListener {

    companion object {
        /**
         * A null bundle is replaced by an empty one.
         */
        fun launch(context: Context, bundle: Bundle?) {
            TerminalActivity.launchFragmentWithBundle(context, ConfigurationsFragment::class.java, bundle ?: Bundle(), 0)
        }
    }

    private lateinit var adapter: ConfigAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_configurations, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onUserLoggedIn reads this lateinit adapter, which throws if unset, so it is assigned
        // before the base class's setup runs.
        adapter = ConfigAdapter(view.context, this)
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.config_recyclerView)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        adapter.setNewData(buildConfigs())
    }

    override fun onUserLoggedIn(userInfo: UserInfo) {
        adapter.setNewData(buildConfigs())
    }

    override fun onConfigSelected() {
    }

    private fun buildConfigs(): List<ConfigItem> {
        // With no user, or no code, the row shows an empty value.
        val code = user?.invitationCode ?: ""
        return listOf(
                ConfigItem(R.string.configurations),
                ConfigItem(ConfigItem.entryType, R.string.title_config_terminal, 0, "", { _, _ ->
                    TerminalActivity.launchFragmentWithBundle(context, ConfigurationFragment::class.java,
                            Bundle().apply { putString("package", arguments?.getString("package")) }, 0)
                }),
                ConfigItem(ConfigItem.entryType, R.string.title_config_instant_run, 0, "", { _, _ ->
                    TerminalActivity.start(context, InstantRunConfigFragment::class.java, 0)
                }),
                ConfigItem(ConfigItem.textType, R.string.title_config_invitation_code, R.string.desc_config_invitation_code,
                        code, CopyCodeCallback(this, code)),
                ConfigItem(ConfigItem.entryType, R.string.share, 0, "", { _, _ ->
                    ShareDialog(context, SocialLinks.buildStoreUrl(context, context.packageName)).apply {
                        setCallback(ShareHandler())
                    }.show()
                })
        )
    }
}
