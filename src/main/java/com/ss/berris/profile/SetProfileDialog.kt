/*
 * Shows a dialog that lets the user set a profile picture and nickname in one of two layouts.
 * show() wires the views. The regular layout saves once both values are filled in. The name-card
 * layout goes from picking an image to sharing, and saves whenever the dialog is dismissed. Chosen
 * images come through pickProfileImage, which asks for storage permission, opens a content chooser
 * and writes picturePath. saveProfile then either logs in a new user and stores a cloud record, or
 * updates the existing user.
 */
package com.ss.berris.profile

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.hack.launcher.beth.R
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.ss.berris.saas.LCObject
import com.ss.common.WrapImageLoader
import com.ss.common.base.BaseActivity
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserManager

class SetProfileDialog(
    val activity: BaseActivity,
    private val user: UserInfo?,
    private val entryMode: Int,
    private val layoutVariant: Int
) : Dialog(activity, R.style.MGDialog)
{
    /**
     * Holds the current picture and name. show() seeds both from user, and saveProfile reads them,
     * so an existing profile left unchanged is saved with its old values.
     */
    var picturePath: String? = null
    var nickName: String? = null

    private val userManager: UserManager

    /**
     * Set once an image has been picked in name-card mode, which turns the next btn_go click into
     * a plain dismiss.
     */
    private var shared = false

    /**
     * Only layoutVariant 1 selects the name-card layout; any other value, such as 0 or 2, gets the
     * regular one.
     */
    private val hasNameCard: Boolean
        get() = layoutVariant == 1

    init
    {

        if (hasNameCard)
        {
            setContentView(R.layout.dialog_set_profile_with_name_card)
        }
        else
        {
            setContentView(R.layout.dialog_set_profile)
        }

        userManager = UserManager(activity)
    }

    override fun show()
    {
        super.show()

        if (user != null)
        {
            picturePath = user.profilePic
            nickName = user.nickName
        }

        if (!hasNameCard)
        {

            val message = findViewById<TextView>(R.id.set_profile_message)
            // The share wording needs both entryMode 3 and an existing user; entryMode 3 with no
            // user falls back to the regular message.
            if (entryMode == 3 && user != null)
            {
                message.setText(R.string.set_profile_message_share)
            }
            else
            {
                message.setText(R.string.set_profile_message_regular)
            }

            val profile = findViewById<ImageView>(R.id.user_profile)
            val name = findViewById<TextView>(R.id.user_name_input)

            if (user != null)
            {
                WrapImageLoader.getInstance().displayImage(user.profilePic, R.drawable.agent_profile, profile)
                name.setText(user.nickName)
            }

            profile.setOnClickListener { pickProfileImage(profile) }

            findViewById<View>(R.id.btn_go).setOnClickListener {
                nickName = findViewById<TextView>(R.id.user_name_input).text.toString()

                // Both a picture and a non-empty name are required. If either is missing, only a
                // toast shows and the dialog stays open.
                if (picturePath.isNullOrEmpty() || nickName.isNullOrEmpty())
                {
                    Toast.makeText(context, R.string.profile_not_set, Toast.LENGTH_LONG).show()
                }
                else
                {
                    saveProfile()
                    dismiss()
                }
            }
        }
        else
        {
            val profile = findViewById<ImageView>(R.id.profile)
            profile.setImageResource(R.drawable.agent_profile)
            findViewById<View>(R.id.btn_go).setOnClickListener {
                if (shared)
                {
                    dismiss()
                }
                else
                {
                    val profile = findViewById<ImageView>(R.id.profile)
                    // This action runs only after an image is actually chosen, so a denied
                    // permission or a cancelled chooser leaves the button label and the reselect
                    // button unchanged.
                    pickProfileImage(profile) {
                        shared = true
                        findViewById<TextView>(R.id.btn_go).setText(R.string.share)
                        findViewById<View>(R.id.btn_reselect).setVisibility(View.VISIBLE)
                    }
                }
            }

            findViewById<View>(R.id.btn_reselect).setOnClickListener {
                pickProfileImage(findViewById<ImageView>(R.id.profile))
            }

            // In name-card mode the profile is saved whenever the dialog closes
            setOnDismissListener { saveProfile() }
        }

        // In name-card mode this dismiss also runs saveProfile through the dismiss listener, even
        // when no picture was picked.
        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
    }

    private fun saveProfile()
    {

        // Without an existing user, the id falls back to UserInfo.DEFAULT_PLATFORM_ID, the email
        // to an empty string and both premium flags to false.
        val id = user?.id ?: UserInfo.DEFAULT_PLATFORM_ID
        val email = user?.email ?: ""
        val userInfo = UserInfo(id, email, nickName, picturePath)
        userInfo.invitationCode = user?.invitationCode ?: InvitationHelper.timestampHex()
        userInfo.isPremium = user?.isPremium ?: false
        userInfo.isVIPPremium = user?.isVIPPremium ?: false

        // A new user gets a second fresh invitation code, is passed to login with 3 and is pushed
        // to the cloud. An existing user only goes through updateProfile.
        if (user == null)
        {
            userInfo.invitationCode = InvitationHelper.timestampHex()
            userManager.login(userInfo, 3)

            saveUserToCloud(userInfo)
        }
        else
        {
            userManager.updateProfile(userInfo)
        }
    }

    private fun saveUserToCloud(userInfo: UserInfo)
    {
        // The cloud record is a Users object whose platform is always written as Google. Its save
        // result goes to SaveUserCallback, which ignores it.
        val user = LCObject()
        user.setName("Users")

        user.put("platformId", userInfo.platformId)
        user.put("platform", "Google")
        user.put("name", userInfo.nickName)
        user.put("email", userInfo.email)
        user.put("invitationCode", userInfo.invitationCode)
        user.put("profile", userInfo.profilePic)

        user.save(SaveUserCallback())
    }

    private fun pickProfileImage(imageView: ImageView, action: () -> Unit = {})
    {

        // Nothing happens when the permission is denied; the chooser opens only after it is
        // granted.
        activity.askPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), object: BaseActivity.PermissionCallback
        {
            override fun onPermissionResult(permissionGranted: Boolean, willNeverAsk: Boolean)
            {
                if (permissionGranted)
                {
                    val picker = ImagePicker(activity)
                    picker.setImagePickerCallback(object : ImagePickerCallback
                    {
                        override fun onImagesChosen(list: List<ChosenImage>?)
                        {
                            if (list != null && !list.isEmpty())
                            {
                                // Only the first chosen image is used. Its original path becomes
                                // picturePath and is displayed before action runs.
                                picturePath = list[0].originalPath
                                WrapImageLoader.getInstance().displayImage(picturePath, imageView)
                                action()
                            }
                        }

                        override fun onError(message: String)
                        {

                        }
                    })
                    picker.shouldGenerateMetadata(false)
                    picker.shouldGenerateThumbnails(false)
                    activity.startForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), object : BaseActivity.ActivityResultCallback
                    {
                        override fun onActivityResult(resultCode: Int, data: Intent?)
                        {
                            if (resultCode == Activity.RESULT_OK && data != null)
                            {
                                // Submitting the returned intent is what makes the picker call
                                // onImagesChosen; a cancelled chooser or a missing intent never
                                // reaches it.
                                picker.submit(data)
                            }
                        }
                    })
                }
            }
        })
    }
}
