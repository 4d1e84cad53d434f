/*
 * Edits the InternalConfigs of the package named in the arguments, falling back to this app's own,
 * as ConfigAdapter rows. Each row's callback either opens a ConfigInputDialog, writes a value
 * directly, or opens the notification app picker. Values are written the moment they are
 * confirmed, so onConfigSelected has nothing to do. configs must exist before the rows are built,
 * because the password and auto-lock rows read it while being created.
 */
package com.ss.berris.configs

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.hack.launcher.beth.R
import com.ss.common.base.BaseFragment
import indi.shinado.piping.config.InternalConfigs

/**
 * Terminal settings (TerminalActivity id 1) of the launcher named by the "package" argument: the
 * init text, the apps whose notifications show in the terminal, and the screen lock.
 */
class ConfigurationFragment : BaseFragment(), ConfigAdapter.ConfigGroupListener {

    private lateinit var configs: InternalConfigs
    private lateinit var adapter: ConfigAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_configuration, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configs = InternalConfigs(context, arguments?.getString("package") ?: context.packageName)
        adapter = ConfigAdapter(context, this)
        val list = view.findViewById<RecyclerView>(R.id.config_recyclerView)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        adapter.setNewData(listOf(
                ConfigItem(R.string.title_config_terminal),
                ConfigItem(ConfigItem.textType, R.string.title_config_init_text, 0, "", { _, _ ->
                    ConfigInputDialog(context).show("", R.string.title_config_init_text, arrayOf(R.string.desc_config_init_text),
                            InputType.TYPE_CLASS_TEXT) { configs.setInitText(it) }
                }),
                ConfigItem(ConfigItem.entryType, R.string.title_config_notifications, R.string.desc_config_notifications, "",
                        { _, _ -> showNotificationApps() }),
                ConfigItem(ConfigItem.textType, R.string.title_config_user_pwd, R.string.desc_config_user_pwd,
                        if (configs.pwd.isEmpty()) "" else "***", { _, _ ->
                    ConfigInputDialog(context).show("", R.string.title_config_user_pwd, arrayOf(R.string.desc_config_user_pwd),
                            InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT) { configs.pwd = it }
                }),
                ConfigItem(R.string.title_config_user_auto_lock, R.string.desc_config_user_auto_lock,
                        configs.lockWhenOff.toString(), resources.getStringArray(R.array.auto_lock),
                        { _, s -> configs.lockWhenOff = s.toInt() })
        ))
    }

    override fun onConfigSelected() {
    }

    /**
     * Launchable apps with a tick on those in the white list; a tap adds or removes the app. The
     * launcher hears the change through the dismiss event.
     */
    private fun showNotificationApps() {
        val pm = context.packageManager
        // Lists packages with a launcher activity. distinct keeps each package once, even when a
        // package has several launcher activities.
        val packages = pm.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)
                .map { it.activityInfo.packageName }.distinct()
        // The white list is stored as package names joined by ";". Dropping empty parts keeps an
        // empty stored string, which splits to [""], from counting as one package.
        val selected = configs.notificationWhiteList.split(";").filter { it.isNotEmpty() }.toMutableList()
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_config_groups)
        dialog.findViewById<android.widget.TextView>(R.id.config_title).setText(R.string.title_config_notifications)
        val list = dialog.findViewById<RecyclerView>(R.id.config_recyclerView)
        list.layoutManager = LinearLayoutManager(context)
        val appAdapter = AppListAdapter(pm, selected, ArrayList(), R.layout.item_notification_app, packages)
        list.adapter = appAdapter
        list.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                val pkg = packages[position]
                // remove returns false when the package was not selected, so one tap toggles it in
                // or out.
                if (!selected.remove(pkg)) selected.add(pkg)
                // Saved on every tap, not when the dialog closes.
                configs.set("notification_white_list", selected.joinToString(";"))
                adapter.notifyItemChanged(position)
            }
        })
        dialog.findViewById<View>(R.id.config_btn_done).setOnClickListener(DismissClickListener(dialog))
        dialog.setOnDismissListener(DismissEventListener)
        dialog.show()
    }
}
