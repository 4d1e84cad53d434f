/*
 * Manages a row of plugin panels inside an optional container view, on top of an animated
 * launcher. PluginFactory builds one panel per column from the saved slot settings; each panel is
 * registered on the event bus and its console view is added to the container in slot order.
 * Starting runs the panels one at a time with growing delays, and a flag set at the end of that
 * chain decides whether resume calls reach the panels. Style, enable and change events tear down
 * and rebuild the whole set, while updatePlugin swaps a single slot in place.
 */
package com.ss.arison.multiple

import android.util.DisplayMetrics
import android.view.ViewGroup
import com.ss.arison.BoolIds
import com.ss.arison.ViewIds
import com.ss.arison.events.ConsoleStyleChangeEvent
import com.ss.arison.events.PluginsEnabledEvent
import com.ss.arison.plugins.BasePluginPanel
import com.ss.arison.plugins.PluginFactory
import com.ss.arison.plugins.PluginSlotHost
import com.ss.arison.plugins.PluginSettings
import com.ss.berris.impl.AppConfig
import com.ss.common.Logger
import indi.shinado.piping.utils.DisplayUtil
import org.greenrobot.eventbus.Subscribe

abstract class BasePluginsLauncher: BaseAnimatedLauncher(), PluginSlotHost {

    /**
     * Stays null when the content view has no plugins view; init, reload and start are then
     * skipped.
     */
    private var pluginContainer :ViewGroup? = null

    /**
     * Holds the panels in slot order: list position i holds slot i+1 and matches child position i
     * in pluginContainer.
     */
    private val plugins = ArrayList<BasePluginPanel>()

    /**
     * Set only once the whole start chain has finished, so onResume forwards to the panels only
     * after every panel has started.
     */
    private var pluginsStarted = false

    /**
     * Assigned in onContentViewSet, so getSetting, putSetting and updatePlugin must not be called
     * before that.
     */
    private lateinit var pluginSettings: PluginSettings

    /**
     * This count is both the number of slots initPlugins creates and the divisor for the panel
     * width.
     */
    open fun getPluginColumns() = if(resources.getBoolean(BoolIds.isTablet)){
        3
    }else
        2

    fun unlockAllPlugins(){
        plugins.forEach {
            it.unlock("unlockAll"){
            }
        }
    }

    override fun getSetting(key: String) :String{
        return pluginSettings.getString(key)
    }

    override fun updatePlugin(index: Int, plugin: Int) {
        pluginSettings.setPluginAt(index, plugin)

        // Slots are numbered from 1, so slot 2 maps to list and child position 1.
        val i = index -1
        // The outgoing panel is paused and released from the bus before it is replaced; a slot
        // without an existing panel throws.
        plugins[i].also {
            it.onPause()
            it.unregisterBus()
        }

        val newP = PluginFactory.createPlugin(index, plugin, that, this, pluginContainer!!)
        newP.registerBus()
        plugins[i] = newP

        val c = newP.createConsoleView()
        newP.setStyle(getThemeTextColor())

        // Removing and then adding at the same position keeps the new console view in its slot
        // among its siblings.
        pluginContainer!!.removeViewAt(i)
        val params = getLayoutParams(index)
        pluginContainer!!.addView(c, i, params)
        newP.start {  }
    }

    override fun onConsoleStyleChangeEvent(event: ConsoleStyleChangeEvent) {
        super.onConsoleStyleChangeEvent(event)
        reloadPlugins()
    }

    override fun onContentViewSet() {
        super.onContentViewSet()

        pluginSettings = PluginSettings(that)
        // On this variant, a pending agent profile is moved into the plugin settings and then
        // cleared, so it is copied only once.
        if(AppConfig.getVariant(that) == "coulson"){
            val agent = configurations.getString("agent_profile", "")
            log("agent->$agent")
            if(agent.isNotEmpty()){
                pluginSettings.putString("agent_profile", agent)
                configurations.set("agent_profile", "")
            }
        }

        // Runs after pluginSettings is built, because initPlugins reads slot assignments from it.
        pluginContainer  = findViewById<ViewGroup>(ViewIds.plugins)
        if(pluginContainer != null)
            initPlugins()
    }

    override fun onDestroy() {
        super.onDestroy()
        plugins.forEach {
            it.unregisterBus()
        }
    }

    override fun onPause() {
        super.onPause()
        plugins.forEach {
            it.onPause()
        }
    }

    @Subscribe
    fun onPluginsChanged(e: PluginsChangedEvent){
        reloadPlugins()
    }

    @Subscribe
    fun onPluginsEnableChangeEvent(event: PluginsEnabledEvent){
        if(event.isEnabled()){
            reloadPlugins()
        }else{
            // Disabling unregisters the panels and removes their views but keeps them in the list,
            // so pause, resume and theme calls still reach them until the next reload.
            plugins.forEach {
                it.unregisterBus()
            }
            pluginContainer?.removeAllViews()
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.d("BasePluginLauncher", "onResume: ${plugins.size}")
        if(pluginsStarted) {
            Logger.d("BasePluginLauncher", "resume plugins: ${plugins.size}")
            plugins.forEach {
                it.onResume()
            }
        }
    }

    /**
     * The rebuild runs in this order: release and drop the old panels, recreate them, restyle
     * them, then restart the chain from position 0.
     */
    private fun reloadPlugins(){
        if(pluginContainer == null) return
        plugins.forEach {
            it.unregisterBus()
        }
        plugins.clear()
        pluginContainer!!.removeAllViews()
        initPlugins()
        plugins.forEach {
            it.setStyle(getThemeTextColor())
        }
        startPluginChain(0){}
    }

    private fun initPlugins(){
        // When plugins are hidden the list stays empty, so a later start chain finishes at once.
        if(!configurations.showPlugins()) return
        Logger.d("BasePluginLauncher", "initPlugins")
        var i = 0

        val dm = that.resources.displayMetrics

        while (i < getPluginColumns()) {
            val index = i + 1
            val plugin = pluginSettings.getPluginAt(index)

            val p :BasePluginPanel = PluginFactory.createPlugin(index, plugin, that, this, pluginContainer!!)
            p.registerBus()
            plugins.add(p)

            val c = p.createConsoleView()
            val params = getLayoutParams(index, dm)

            // addView without an index appends, so the child order follows the list order.
            pluginContainer!!.addView(c, params)

            i ++
        }
    }

    override fun startPluginsThen(then: () -> Unit) {
        if(pluginContainer != null)
            startPluginChain(0, then)
        else
            then()
    }

    override fun startPlugins() {
        if(pluginContainer != null)
            startPluginChain(0){}
    }

    // starts the plugins one after another, each with a longer delay, then runs the action
    private fun startPluginChain(index: Int, action: () -> Unit){
        // Once past the last panel, the chain marks the plugins as started and runs the action;
        // with no panels this happens at once.
        if(index >= plugins.size){
            Logger.d("BasePluginLauncher", "startPlugin")
            pluginsStarted = true
            action.invoke()
        }else{
            // Each wait starts only after the previous panel's start callback. For example,
            // position 0 waits 100 ms, position 1 waits 600 ms and position 2 waits 1100 ms, so
            // the waits add up.
            val delay = (100 + index * 500).toLong()
            getMainHandler().postDelayed({

                plugins[index].start {
                    startPluginChain(index + 1, action)
                }

            }, delay)
        }
    }

    override fun setupConsoleThemeColor(textColor: Int, backgroundColor: Int) {
        super.setupConsoleThemeColor(textColor, backgroundColor)
        plugins.forEach {
            it.setConsoleThemeColor(textColor, backgroundColor)
        }
    }

    override fun setupThemeColor(color: Int) {
        super.setupThemeColor(color)
        plugins.forEach {
            it.setStyle(color)
        }
    }

    open fun getLayoutParams(index: Int, dm: DisplayMetrics = that.resources.displayMetrics): ViewGroup.LayoutParams {
        val columns = getPluginColumns()
        val margin = DisplayUtil.dip2px(that, 1f).toInt()

        // In landscape the height in pixels is used as the width basis.
        val screenWidth = if (that.resources.getBoolean(BoolIds.landscape))
            dm.heightPixels
        else
            dm.widthPixels

        // Worked example: 1080 px wide, 2 columns and a 3 px margin give 1080/2 - 2*3 = 534 px;
        // the panel is square.
        val actualWidth = screenWidth / columns - columns * margin

        val params = ViewGroup.MarginLayoutParams(actualWidth, actualWidth)

        params.setMargins(margin, margin, margin, margin)

        return params
    }

    override fun putSetting(key: String, value: String) {
        pluginSettings.putString(key, value)
    }

    fun lockPlugins() {
        log("plugins lock")
        plugins.forEach {
            log("plugins lock $it")
            // Locking is done by passing false to each panel's scheduleTutorial.
            it.scheduleTutorial(false)
        }
    }
}
