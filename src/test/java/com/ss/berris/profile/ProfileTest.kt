/*
 * Covers the profile flows: signing in from the configuration hub, the profile screen and
 * sign-out, invitation counting toward VIP, and the dialog that saves new users to the cloud.
 * Tests read results from UserManager, AppPrefs and cloud records written or queried through
 * CloudTestSupport. They register Catcher on the default EventBus where they expect login or
 * premium events. Every test runs on a 411 by 891 dp screen.
 */
package com.ss.berris.profile

import android.app.Activity
import app.pickImage
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hack.launcher.beth.R
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.configs.ConfigurationsFragment
import com.ss.berris.flags.BooleanPair
import com.ss.berris.impl.AppPrefs
import com.ss.berris.saas.CloudTestSupport
import com.ss.berris.terminal.TerminalActivity
import com.ss.berris.terminal.terminal
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ProfileTest {
    /**
     * Collects UserLoginEvent and BooleanPair posts so a test can check that exactly one was sent
     * and what it carried.
     */
    class Catcher {
        val events = ArrayList<Any>()
        @Subscribe fun onLogin(e: UserLoginEvent) { events.add(e) }
        @Subscribe fun onPremium(e: BooleanPair) { events.add(e) }
    }

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun theAgentCardSignsInThroughTheLoginStandInAndShowsTheUser() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ConfigurationsFragment.launch(host, null)
        val hub = terminal(host)
        // While signed out, the agent level line asks the user to sign in. After login the same
        // line shows the user's invitation code.
        assertEquals("Tap to sign in", hub.findViewById<TextView>(R.id.agent_level).text.toString())

        hub.findViewById<View>(R.id.agent_info_group).performClick()
        // The hub only records the intent for the login screen, so the test builds LoginActivity
        // from that intent.
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(hub).nextStartedActivity).setup().get()
        login.findViewById<EditText>(R.id.login_name).setText("Neo")
        login.findViewById<View>(R.id.btn_login).performClick()

        assertTrue(login.isFinishing)
        assertEquals("Neo", hub.findViewById<TextView>(R.id.agent_name).text.toString())
        assertEquals(UserManager(context).user!!.invitationCode, hub.findViewById<TextView>(R.id.agent_level).text.toString())
    }

    @Test
    fun theProfileShowsStatsAndSignsOut() {
        val user = UserInfo("u1", "", "Trinity", "")
        user.invitationCode = "abc"
        // Signs the user in before the profile opens, so the screen starts with the invitation
        // code and a customization count of 0.
        UserManager(context).login(user, 0)
        val catcher = Catcher()
        EventBus.getDefault().register(catcher)

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TerminalActivity.start(host, UserProfileFragment::class.java, 0x100010)
        val profile = terminal(host)
        assertEquals("abc", profile.findViewById<TextView>(R.id.agent_level).text.toString())
        assertEquals("0", profile.findViewById<TextView>(R.id.value_customization_tv).text.toString())

        profile.findViewById<View>(R.id.btn_sign_out).performClick()
        assertNull(UserManager(context).user)
        // Signing out posts one UserLoginEvent whose user is null.
        assertNull((catcher.events.single() as UserLoginEvent).user)
        assertTrue(profile.isFinishing)
        EventBus.getDefault().unregister(catcher)
    }

    private fun invite(code: String, inviteeId: String) {
        // Saves one Invitations record naming the inviter's code, the invitee and this app's
        // package.
        CloudTestSupport.save("Invitations", "invitationCode" to code, "inviteeId" to inviteeId, "packageName" to context.packageName)
    }

    @Test
    fun twoInvitationsMakeTheInviterVip() {
        val user = UserInfo("u2", "", "Morpheus", "")
        user.invitationCode = "c2"
        val catcher = Catcher()
        EventBus.getDefault().register(catcher)
        var counts = listOf<Int>()
        // queryInvitations reports through a callback, and this one keeps the two counts it
        // receives, total first and invitees second.
        val record: (List<*>?, Int, Int) -> Unit = { _, total, invitees -> counts = listOf(total, invitees) }

        invite("c2", "x1")
        InvitationHelper.queryInvitations(context, user, record)
        // One invitation counts as one of each, which is not enough for VIP.
        assertEquals(listOf(1, 1), counts)
        assertFalse(AppPrefs(context).isPremiumVip())

        invite("c2", "x2")
        InvitationHelper.queryInvitations(context, user, record)
        // The second invitee raises both counts to 2, which turns VIP on and posts one BooleanPair
        // whose first value is true.
        assertEquals(listOf(2, 2), counts)
        assertTrue(AppPrefs(context).isPremiumVip())
        assertTrue((catcher.events.single() as BooleanPair).first)
        EventBus.getDefault().unregister(catcher)
    }

    @Test
    fun theProfileDialogSignsANewUserInAndSavesThemToTheCloud() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val dialog = SetProfileDialog(activity, null, 0, 0)
        dialog.show()
        dialog.findViewById<EditText>(R.id.user_name_input).setText("Tank")
        dialog.findViewById<View>(R.id.btn_go).performClick()
        // A name alone does not sign the user in; it succeeds only after a picture has been
        // picked.
        assertNull(UserManager(context).user)

        dialog.findViewById<View>(R.id.user_profile).performClick()
        pickImage(activity) { dialog.picturePath != null }
        dialog.findViewById<View>(R.id.btn_go).performClick()
        val user = UserManager(context).user!!
        assertEquals("Tank", user.nickName)
        // The picked picture is kept as a file on disk, and its path is stored on the user.
        assertTrue(java.io.File(user.profilePic).exists())
        val saved = CloudTestSupport.find(CloudTestSupport.query("Users"))
        // The Users table holds exactly one record, carrying the same invitation code as the
        // signed-in user.
        assertEquals(user.invitationCode, saved.single().getString("invitationCode"))
    }
}
