/*
 * Shows a location card in a console overlay, built by MyLocationView in one of three modes. In
 * "feed" mode it is built from a PRI string. In "me" mode it shows the device user's own location
 * once fine-location permission is granted. In "share" mode it is built from a pipe's executable.
 * The feed and share paths read the same "location" parameter as two comma-separated numbers plus
 * an optional "name". In share mode a "MORE" button replaces the default action and leads the user
 * to enable the feed and open the notification-listener settings.
 */
package indi.shinado.piping.pipes.impl.action.mylocation

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.PermissionCallback
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.OverlayPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.impl.interfaces.Viewable
import com.ss.aris.open.pipes.pri.PRI
import com.ss.berris.IDialog
import com.ss.common.Logger
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.pipes.R

class MyLocationPipe(id: Int) : OverlayPipe(id), Viewable {

    /**
     * Every overlay from this pipe is 200 by 200, and closing it needs no cleanup, so onViewClosed
     * just allows the close.
     */
    private fun displayView(pipe: Pipe, view: View) = (console as AdvanceConsole).displayOverlay(
        view,
        pipe,
        200,
        200,
        object : AdvanceConsole.ViewEventCallback {
            override fun onFocusChange(hasFocus: Boolean) {
            }

            override fun onViewClosed(): Boolean {
                return true
            }

        })

    private fun log(s: String) = Logger.d("MyLocationPipe", s)

    /**
     * A value that PRI cannot parse returns null, so no view is made.
     */
    override fun getView(parent: ViewGroup, value: String): View? {
        PRI.parse(value)?.let {
            // The parameter must exist or the !! throws. For example, "31.2,121.5," splits to
            // ["31.2","121.5",""], and the trailing empty entry is dropped. Only the first two
            // entries are used, and each must parse as a Double.
            val locations = it.getParameter("location")!!.split(",".toRegex()).dropLastWhile {
                it.isEmpty()
            }.toTypedArray()

            val name = it.getParameter("name")
            return MyLocationView(console, context, parent, "feed").load(
                locations[0].toDouble(),
                locations[1].toDouble(),
                name,
                context.getString(R.string.incoming_transmission)
            )
        }

        return null
    }

    override fun onParamsEmpty(pipe: Pipe, callback: BasePipe.OutputCallback) {
        // Only the pipe's own default entry shows the user's location; any other pipe is treated
        // as a shared location carried in its executable.
        if (pipe == defaultPipe) {
            getConsole().requestPermission(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                object : PermissionCallback {
                    override fun onPermissionResult(
                        granted: Boolean,
                        requested: Boolean
                    ) {
                        if (granted) {
                            //show self location
                            val user = UserManager(context).user
                            val view = MyLocationView(console, context, null, "me")
                            // With no signed-in user the card still loads, just without nickname,
                            // picture or invitation code.
                            if (user != null) {
                                view.withUserInfo(
                                    user.nickName,
                                    user.profilePic,
                                    user.invitationCode,
                                    1
                                )
                            }

                            val v = view.load()
                            displayView(pipe, v)
                        } else {
                            // A denied permission reports through the output callback instead of
                            // opening an overlay.
                            callback.onOutput("Permission denied.")
                        }
                    }
                })
        } else {
            val executable = pipe.getExecutable()

            //show shared location
            val pri = PRI("pipe", executable)
            val locations =
                pri.getParameter("location")!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()

            val name = pri.getParameter("name")
            val view = MyLocationView(console, context, null, "share")
            val v = view.load(
                locations[0].toDouble(),
                locations[1].toDouble(),
                name,
                context.getString(R.string.incoming_transmission)
            )
            displayView(pipe, v)

            // The button is overridden after the overlay is shown, replacing whatever action the
            // share view set up.
            view.overrideActionButton("MORE", object : View.OnClickListener {
                override fun onClick(button: View?) {
                    // When the context is not an IDialog, tapping MORE does nothing.
                    if (context is IDialog) {
                        (context as IDialog).showDialog(
                            LayoutInflater.from(context).inflate(
                                R.layout.dialog_display_location_setup_feed,
                                null
                            ),
                            "OK",
                            DialogInterface.OnClickListener { dialog, which ->
                                dialog.dismiss()
                                val configs = InternalConfigs(context)
                                // The feed flag is saved before the settings screen opens, so it
                                // stays set even if the user backs out without granting
                                // notification access.
                                configs.setFeedEnabled(true)
                                context.startActivity(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))
                            })
                    }
                }
            })
        }
    }

    override fun resolveDefaultIcon(pipe: Pipe): Int {
        return R.drawable.ic_p_location
    }

    override fun getDisplayName(): String {
        return "LOCATE ME"
    }
}
