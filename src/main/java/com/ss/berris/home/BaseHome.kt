/*
 * Hosts a theme plugin, loaded from an installed APK through the DL proxy library, inside this
 * launcher activity. onCreate builds the host services, then initPlugin reads the saved plugin
 * package and class and hands them to launchTheme. launchTheme either plays a typed boot-text
 * animation or goes straight to loadThemeProxy, which creates the DLProxyImpl. Once proxyImpl
 * exists, resources, assets, class loader and theme are served from the plugin. Lifecycle, key,
 * menu and result callbacks are forwarded to remotePlugin, which the proxy sets through attach.
 */
package com.ss.berris.home

import android.app.Activity
import android.app.Dialog
import android.app.admin.DevicePolicyManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.AssetManager
import android.content.res.Resources
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import billing.BillingManager
import com.hack.launcher.beth.R
import com.ryg.dynamicload.DLPlugin
import com.ryg.dynamicload.internal.DLPluginManager
import com.ryg.dynamicload.internal.DLProxyImpl
import com.ss.berris.DialogHost
import com.ss.berris.analytics.Analytics
import com.ss.berris.configs.WallpaperActivity
import com.ss.berris.impl.AppConfig
import com.ss.berris.launcher.HomeLauncherChecker
import com.ss.berris.themes.Theme
import com.ss.berris.themes.ThemeFiles
import com.ss.common.Logger
import com.ss.common.base.SystemBars
import analytics.RemoteConfigManager
import app.core.FeatureToggle
import app.ui.ids.ViewIds
import fcm.FcmPayload
import indi.shinado.piping.bridge.IAnalysisBridge
import indi.shinado.piping.bridge.IScriptExecutor
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.config.RestartEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import promo.SocialLinks

abstract class BaseHome : WallpaperActivity(),
    DLProxyImpl.DLProxy,
    DialogHost,
    IAnalysisBridge {

    /**
     * Maps view ids to looked-up views; a null result is not kept, so a missing id is looked up
     * again on every call.
     */
    private val viewCache = HashMap<Int, View?>()

    /**
     * Set only by attach, which the proxy calls during loadThemeProxy; until then every forwarded
     * callback is skipped through the null checks.
     */
    var remotePlugin: DLPlugin? = null
        private set

    /**
     * Package of the theme APK; launchTheme requires it to be non-null, and mReceiver compares
     * installed packages against it.
     */
    var pluginPackage: String? = null
        private set

    /**
     * Null until loadThemeProxy; the resource, asset, class loader and theme getters fall back to
     * the host's own while it is null.
     */
    private var proxyImpl: DLProxyImpl? = null
    lateinit var billingManager: BillingManager
    lateinit var launchHelper: HomeLauncherChecker
    lateinit var configurations: InternalConfigs
    lateinit var socialLinks: SocialLinks
    lateinit var preference: LauncherPreference

    private var shouldAnimate = false

    private var themeReady = false

    /**
     * Sample id reported by the last completed load, which playSoundEffect plays.
     */
    private var loadedSoundId: Int = 0

    /**
     * Request code matched in onActivityResult to lock the screen after device admin is granted.
     */
    private val REQUEST_DEVICE_ADMIN = 1023
    private var soundPool: SoundPool? = null
    // Posts the boot text lines; what is still pending is dropped at destroy.
    private val initHandler = Handler()

    val tag = "BaseHome"

    private val mReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            // Package broadcasts carry the package as "package:<name>", so for example
            // "package:com.a.b" becomes "com.a.b".
            val pkg = intent.dataString?.replace("package:", "")
            Logger.d(tag, "$pkg installed")
            if(intent.action == Intent.ACTION_PACKAGE_ADDED
                && pkg == pluginPackage){
                //the app is updated
                Logger.d(tag, "theme $pkg updated")
                // Relaunches with the same intent and finishes, so the updated theme APK is loaded
                // fresh; removals reach this receiver but are ignored.
                startActivity(this@BaseHome.intent)
                finish()
            }
        }
    }

    private fun initPlugin(savedInstanceState: Bundle?) {
        // The preference must be created here, before the theme is launched, because the launcher
        // intent that names the plugin is read from it.
        preference = LauncherPreference(this)

        val launcherIntent = preference.launcherIntent()
        pluginPackage = launcherIntent.pluginPackage

        soundPool = createSoundPool()
        // Loading is asynchronous; loadedSoundId is only set once the listener in createSoundPool
        // fires.
        soundPool!!.load(this, R.raw.stdout, 1)

        val theme = Theme().apply {
            packageName = launcherIntent.pluginPackage
            className = launcherIntent.pluginClass
        }

        launchTheme(savedInstanceState, theme)
    }

    private fun createSoundPool(): SoundPool{
        // From Lollipop on, the builder with media usage is used; older versions use the legacy
        // constructor with the music stream. Both allow 10 streams.
        val pool: SoundPool = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder()
                .setMaxStreams(10)
                .setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).build())
                .build()
        } else {
            SoundPool(10, AudioManager.STREAM_MUSIC, 1)
        }

        pool.setOnLoadCompleteListener { soundPool, sampleId, status ->
            loadedSoundId = sampleId
            Logger.d("SkullWidget", "sound load complete: " + sampleId)
        }

        return pool
    }

    // Prints the boot text line by line, pausing longer after a few lines, then runs onDone
    private fun runInitAnimation(onDone: () -> Unit) {
        logMessage("init initialize")
        if(RemoteConfigManager().getBoolean(RemoteConfigManager.isConfigAvailableKey)){
            val logs = if (AppConfig.useShortConfig()) NginxConfigs.shortConfig.split("\n") else NginxConfigs.fullConfig.split("\n")

            // Line counts after which the next line waits 240 ms instead of 40 ms; index is
            // already incremented when checked, so the pause comes after the 10th, 30th and 57th
            // lines.
            val spots = arrayOf(10, 30, 57)

            var index = 0
            val builder = StringBuilder()

            val runnable = object : Runnable {
                override fun run() {
                    if (index < logs.size) {
                        logMessage("init set text")
                        builder.append(logs[index++]).append("\n")

                        (findCachedView(ViewIds.initTextView) as TextView).text = builder.toString()

                        playSoundEffect()

                        // Each run appends one line and reschedules itself, so a config of N lines
                        // ends after N posts plus the final run that calls onDone.
                        initHandler.postDelayed(this, (if (index in spots) 240 else 40).toLong())
                    } else {
                        logMessage("init then")
                        onDone()
                    }
                }
            }

            runnable.run()
        }else{
            logMessage("init then2")
            onDone()
        }

    }

    /**
     * A launch as the home screen carries an action, which this treats as a launch action.
     */
    private fun hasLaunchAction() = intent?.action != null

    private fun launchTheme(savedInstanceState: Bundle?, theme: Theme) {
        val className = theme.className

        val fromLauncher = LaunchFlags.isAnimated()

        // Tells other home instances to finish; they compare the hash code with their own, so this
        // one survives its own event.
        if(fromLauncher)
            EventBus.getDefault().post(DestroyHomeEvent(hashCode()))

        // Animation runs only on a plain start: not flagged as animated by LaunchFlags, no intent
        // action, no script extra, and not opened from a notification. For example, a start with
        // an action sets hasLaunchAction and skips the animation.
        val shouldAnimate: Boolean = !fromLauncher
                && !hasLaunchAction()
                && !intent.hasExtra("extra.script")
                && intent.getIntExtra("flag", 0) != FcmPayload.NOTIFICATION_FLAG

        Logger.d(tag, "script: ${intent.getStringExtra("extra.script")}")

        Logger.d(tag, "should animate: $fromLauncher, ${hasLaunchAction()}, ${intent.hasExtra("extra.script")}" +
                " -> $shouldAnimate, ${intent.getIntExtra("flag", 0)}")

        Logger.d(tag, intent.extras?.toString())

        // The proxy is created from this intent, so the package and class extras must be in place
        // before loadThemeProxy.
        intent.putExtra("extra.package", pluginPackage)
        intent.putExtra("extra.class", className)

        intent.putExtra("extra.should.animate", shouldAnimate)
        intent.putExtras(intent.extras ?: Bundle())

        val pluginManager = DLPluginManager.getInstance(this)
        // The APK must be loaded into the plugin manager before the proxy is created from it; this
        // line throws if pluginPackage is null.
        pluginManager.loadApk(ThemeFiles.ThemeFilesHelper.getApkPath(pluginPackage!!, this))
        Logger.d(tag, "initialize")

        if(shouldAnimate){
            runInitAnimation {
                setShouldAnimate(false)
                if (!themeReady) loadThemeProxy()
            }
        }else{
            loadThemeProxy()
        }
    }

    private fun reportTutorial(purpose: String, stage: String){
        // For example, ("setDefaultLauncher", "start_home") reports
        // "Tutorials_setDefaultLauncher_start_home".
        report("Tutorials_${purpose}_${stage}")
    }

    private fun playSoundEffect(){
        // Plays at full volume on both channels, priority 1, no loop and normal rate.
        soundPool!!.play(loadedSoundId, 1.0f, 1.0f, 1, 0, 1f)
    }

    private fun registerPackageReceiver(){
        val packageFilter = IntentFilter()
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        packageFilter.addDataScheme("package")
        registerReceiver(mReceiver, packageFilter)
    }

    open fun loadThemeProxy(){
        Logger.d(tag, "create theme")
        proxyImpl = DLProxyImpl(this)
        // A failed proxy start throws, ending the activity's creation; onThemeLoaded only runs
        // after success.
        if(proxyImpl!!.onCreate(intent) == false){
            throw IllegalArgumentException("Load theme failed[onCreate]. ")
        }

        onThemeLoaded()
    }

    private fun setShouldAnimate(animate: Boolean) {
        this.shouldAnimate = animate
    }

    open fun onBackFallback(){

    }

    /**
     * Bypasses the override below, so host resource ids such as R.string.dismiss still resolve
     * after the plugin's resources take over.
     */
    fun getSuperResources(): Resources{
        return super.getResources()
    }

    /**
     * Called back by the proxy with the plugin activity, which from then on receives the forwarded
     * callbacks.
     */
    override fun attach(remoteActivity: DLPlugin, pluginManager: DLPluginManager) {
        this.remotePlugin = remoteActivity
    }

    override fun showPositiveDialog(content: View?, positive: String, listener: DialogInterface.OnClickListener): DialogInterface {
        // Dialogs use a wrapping context with the host dialog style rather than this activity
        // directly.
        return AlertDialog.Builder(BaseHomeContextWrapper(this, R.style.Dialog))
            .setView(content)
            .setPositiveButton(positive, listener).show()
    }

    override fun createViewDialog(contentView: View?): DialogInterface {
        return AlertDialog.Builder(BaseHomeContextWrapper(this, R.style.Dialog))
            .setView(contentView)
            .setPositiveButton(getSuperResources().getString(R.string.dismiss), null).show()
    }

    override fun showTwoButtonDialog(title: Int, message: Int, positive: Int, positiveListener: DialogInterface.OnClickListener,
                                     negative: Int, negativeListener: DialogInterface.OnClickListener): DialogInterface {
        return AlertDialog.Builder(BaseHomeContextWrapper(this, R.style.Dialog))
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive, positiveListener)
            .setNegativeButton(negative, negativeListener).show()
    }

    override fun createMGDialog(): Dialog {
        return Dialog(this, R.style.MGDialog)
    }

    override fun getAssets(): AssetManager {
        return proxyImpl?.assets ?: super.getAssets()
    }

    override fun getClassLoader(): ClassLoader {
        return proxyImpl?.classLoader ?: super.getClassLoader()
    }

    override fun getResources(): Resources {
        return proxyImpl?.resources ?: super.getResources()
    }

    override fun getTargetPackageName(): String? {
        return pluginPackage
    }

    override fun getTheme(): Resources.Theme {
        return proxyImpl?.theme ?: super.getTheme()
    }

    /**
     * Finishes and relaunches with the same intent; "flag" is reset to 0 so a notification launch
     * is not repeated, and action and extraValues are passed to the new instance.
     */
    fun restart(action: Int = 0, extraValues: String? = null){
        Logger.d(tag, "restart")
        finish()
        startActivity(intent.putExtra("flag", 0).putExtra("extraValues", extraValues).putExtra("action", action))
    }

    override fun showTranslucentDialog(view: View): DialogInterface {
        return Dialog(this, R.style.Dialog_Translucent).apply {
            setContentView(view)
            show()
        }
    }

    private fun onThemeLoaded(){

    }

    fun findCachedView(id: Int): View?{
        // Looks the id up and stores it only when the cache has no non-null view for it.
        return if(viewCache[id] == null){
            val v = findViewById<View>(id)
            viewCache[id] = v
            v
        }else{
            viewCache[id]
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The plugin sees the result first; a granted device admin request then locks the screen
        // immediately.
        remotePlugin?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == REQUEST_DEVICE_ADMIN && resultCode == Activity.RESULT_OK){
            (getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager).lockNow()
        }
    }

    override fun onBackPressed() {
        remotePlugin?.onBackPressed()
        super.onBackPressed()
    }

    /**
     * Order matters: the layout is set before the plugin starts because the boot animation writes
     * into its text view, billingManager is built before socialLinks that takes it, and the
     * receiver is registered last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        SystemBars.setup(this)

        overridePendingTransition(0, 0)

        setContentView(R.layout.layout_home)

        HomeSetup(this).setup()

        launchHelper = HomeLauncherChecker(this)

        billingManager = BillingManager(this)

        configurations = InternalConfigs(this)

        socialLinks = SocialLinks(this, billingManager)

        FeatureToggle.init(this)
        socialLinks.dispose()

        // Reads the resource through getResources, which is still the host's own here because the
        // proxy has not been created yet.
        val orientation = if(resources.getBoolean(R.bool.landscape)) "landscape" else "vertical"

        Logger.d(tag, "onCreate. action == ${intent?.action}; " +
                "orientation == $orientation; " +
                "savedInstanceState == null? ${savedInstanceState == null}");

        // Launches with an action are tracked as coming from the home screen and reported as a
        // tutorial step.
        if(hasLaunchAction()) {
            Analytics.trackLaunch(this, "launch_from", "home", orientation)
            reportTutorial("setDefaultLauncher", "start_home")
        }else{
            Analytics.trackLaunch(this, "launch_from", "null", orientation)
        }

        initPlugin(savedInstanceState)

        registerPackageReceiver()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        remotePlugin?.onCreateOptionsMenu(menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The plugin is destroyed first, then pending boot-text posts, the sound pool, billing and the
     * package receiver are released.
     */
    override fun onDestroy() {
        remotePlugin?.onDestroy()
        super.onDestroy()
        initHandler.removeCallbacksAndMessages(null)
        soundPool?.release()
        billingManager.release()
        unregisterReceiver(mReceiver)
    }

    @Subscribe
    fun onDestroyHomeEvent(event: DestroyHomeEvent){
        Logger.d("Home", "DestroyHomeEvent: [${hashCode()}], [${event.homeHashCode}]" )
        // Only instances whose hash code differs from the sender's finish, leaving the newest home
        // running.
        if(hashCode() != event.homeHashCode) finish()
    }

    // The restart item of the home config menu and pipe 16 post this.
    @Subscribe
    fun onRestartEvent(event: RestartEvent) = restart()

    /**
     * Back and home are always consumed; other keys go to the plugin first and reach the default
     * handling only if it does not handle them.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // The fallback runs only when the plugin leaves back unhandled and this app is not
                // the default home.
                if(remotePlugin?.onKeyDown(keyCode, event) != true && !launchHelper.isDefaultHome()){
                    onBackFallback()
                }

                return true
            }

            KeyEvent.KEYCODE_HOME -> {
                true
            }

            else -> {
                if(remotePlugin?.onKeyDown(keyCode, event) == true) true else super.onKeyDown(keyCode, event)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        remotePlugin?.onNewIntent(intent);
        super.onNewIntent(intent)
        Logger.d(tag, "onNewIntent: ${intent.extras?.toString()}")
        // restart does not return early, so a script extra in the same intent is still run on the
        // current plugin.
        if(intent.hasExtra("restart")){
            restart()
        }
        if(intent.hasExtra("extra.script")){
            val script = intent.getStringExtra("extra.script")

            // Scripts run only when the plugin implements IScriptExecutor; otherwise the extra is
            // ignored.
            if(remotePlugin is IScriptExecutor){
                (remotePlugin as IScriptExecutor).execute(script)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        remotePlugin?.onOptionsItemSelected(item)
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        Analytics.trackPause(this)
        remotePlugin?.onPause()
        super.onPause()
    }

    /**
     * Unlike most forwards here, the host handles the permission result before the plugin does.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        remotePlugin?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onRestart() {
        remotePlugin?.onRestart()
        super.onRestart()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        remotePlugin?.onRestoreInstanceState(savedInstanceState)
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        Analytics.trackResume(this)
        remotePlugin?.onResume()
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        remotePlugin?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        if (remotePlugin != null) remotePlugin!!.onStart()
        super.onStart()
    }

    override fun onStop() {
        if (remotePlugin != null) remotePlugin!!.onStop()
        super.onStop()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The host's result is discarded; the plugin decides, and without a plugin the touch is
        // reported as unhandled.
        super.onTouchEvent(event)
        return if (remotePlugin != null) remotePlugin!!.onTouchEvent(event) else false
    }

    override fun onWindowAttributesChanged(params: WindowManager.LayoutParams) {
        remotePlugin?.onWindowAttributesChanged(params)
        super.onWindowAttributesChanged(params)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        remotePlugin?.onWindowFocusChanged(hasFocus)
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Analytics bridge calls from the plugin end up in Analytics for reports and in the debug log
     * for messages.
     */
    override fun report(event: String?) {
        Analytics.trackReport(this, event)
    }

    override fun logMessage(message: String?) {
        Logger.d(tag, message)
    }
}
