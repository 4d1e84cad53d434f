/*
 * Shows a profile image in a plugin panel and lets the user replace it. When the view is built it
 * loads the path stored under "agent_profile" in settings. Tapping the image asks the console for
 * storage read permission, then has the console launch an image content request.
 * ImageResultCallback hands the returned intent to the ImagePicker, whose callback saves the
 * chosen path and displays it. An ExtraAppliedEvent carrying "agent_profile" redisplays the image
 * without saving it.
 */
package com.ss.arison.plugins.imp

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.PermissionCallback
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import com.ss.arison.R
import com.ss.arison.events.ExtraAppliedEvent
import com.ss.arison.plugins.BasePluginPanel
import org.greenrobot.eventbus.Subscribe

class AgentCardPlugin(context: Context, console: Console, group: ViewGroup?) : BasePluginPanel(context, console, group) {

    override fun createContentView(parent: ViewGroup): View? {
        val contentView = LayoutInflater.from(hostContext).inflate(R.layout.layout_plugin_agent_card, parent, false)
        val agentProfile: ImageView = contentView.findViewById(R.id.agent_profile)
        // Without settings or a stored value the view keeps its layout default.
        val profileUri = settings?.getString("agent_profile") ?: ""
        // An empty string means nothing is stored, so no image load is attempted.
        if (profileUri.isNotEmpty()) {
            WrapImageLoader.getInstance().displayImage(profileUri, agentProfile)
        }
        agentProfile.setOnClickListener {
            pickProfileImage()
        }
        return contentView
    }

    /**
     * Runs for events from the EventBus; events whose extras lack the key leave the image
     * untouched.
     */
    @Subscribe
    fun onExtraApplied(event: ExtraAppliedEvent) {
        if (event.extras.has("agent_profile")) {
            val agentProfile = event.extras.getString("agent_profile")
            WrapImageLoader.getInstance().displayImage(agentProfile, contentView.findViewById(R.id.agent_profile))
        }
    }

    private fun pickProfileImage() {
        hostConsole.requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), object : PermissionCallback {
            override fun onPermissionResult(isGranted: Boolean, shouldShowRationale: Boolean) {
                if (isGranted) {
                    // The picker needs an Activity, so the host context must be one here; the cast
                    // throws otherwise.
                    val picker = ImagePicker(hostContext as Activity)
                    picker.setImagePickerCallback(object : ImagePickerCallback {
                        override fun onImagesChosen(list: List<ChosenImage>?) {
                            // Only the first chosen image is used; a null or empty list changes
                            // nothing.
                            if (list != null && list.isNotEmpty()) {
                                val chosenImage = list[0]
                                val uri = chosenImage.originalPath
                                Logger.d("set profile", uri)
                                // Saved under the same key that createContentView reads, so the
                                // choice survives rebuilding the view.
                                settings?.putString("agent_profile", uri)
                                WrapImageLoader.getInstance().displayImage(uri, contentView.findViewById(R.id.agent_profile))
                            }
                        }

                        override fun onError(s: String) {}
                    })
                    // Only the original path is read from the result, so thumbnails and metadata
                    // are turned off.
                    picker.shouldGenerateThumbnails(false)
                    picker.shouldGenerateMetadata(false)
                    // The console starts the intent and routes its result to ImageResultCallback,
                    // which submits the data to this picker and so triggers onImagesChosen.
                    hostConsole.requestResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), ImageResultCallback(picker))
                }
            }

        })
    }

    /**
     * An empty title is returned for this panel.
     */
    override fun getTitle(): String {
        return ""
    }
}
