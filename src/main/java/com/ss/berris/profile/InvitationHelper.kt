/*
 * Fetches every "Invitations" record in which the user is either the inviter, matched by
 * invitation code, or the invitee, matched by user id, and reduces the result to counts.
 * InvitationFoundCallback grants VIP status or premium by inviting to users without pro access
 * once the counts reach the LauncherConstants thresholds. It then stores both counts in AppPrefs
 * and passes a filtered list plus the counts to the caller's callback.
 */
package com.ss.berris.profile

import android.content.Context

import com.ss.berris.flags.BooleanPair
import com.ss.berris.impl.AppPrefs
import com.ss.berris.launcher.LauncherConstants
import com.ss.berris.saas.LCObject
import com.ss.berris.saas.LCQuery
import com.ss.common.Logger

import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISucceedCallback

import org.greenrobot.eventbus.EventBus

class InvitationHelper {
    companion object {
        private fun logMessage(string: String) {
            Logger.d("Invitation", string)
        }

        private fun saveVipUser(user: UserInfo) {
            // Updates the "Users" record whose objectId is the user's id; both save callbacks are
            // empty, so nothing here waits on or reacts to the result.
            val obj = LCObject().apply {
                name = "Users"
                objectId = user.id

                put("isVIP", true)
            }

            obj.save(object : ISucceedCallback {
                override fun onFail(p0: String?) {

                }

                override fun onSucceed(p0: String?) {

                }
            })
        }

        private class InvitationFoundCallback(
                private val user: UserInfo,
                private val context: Context,
                private val callback: (List<ISObject>?, Int, Int) -> Unit) : IFoundCallback {
            override fun found(list: List<ISObject>?) {
                val filterObjects = ArrayList<ISObject>()
                var inviteeCount = 0

                // Drops records naming this user as invitee, leaving the invitations the user
                // sent, and separately counts records whose packageName is this app's.
                list?.forEach { obj ->
                    if (obj.getString("inviteeId") != user.id)
                        filterObjects.add(obj)

                    if (obj.getString("packageName") == context.packageName)
                        inviteeCount++
                }

                val pref = AppPrefs(context)
                // Counts the whole list, so the user's own invitee record is included; a null list
                // gives zero for both counts.
                val invitationCount = list?.size ?: 0
                logMessage("refresh: $invitationCount, $inviteeCount")

                if (!pref.isProAccess()) {
                    // VIP comes first: premium by inviting is checked only when the VIP threshold
                    // is not reached, and neither is granted when pro access is already on.
                    if (invitationCount >= LauncherConstants.second) {
                        saveVipUser(user)
                        pref.setPremiumVip(true)
                        EventBus.getDefault().post(BooleanPair(true))
                    } else if (inviteeCount >= LauncherConstants.third) {
                        pref.setPremiumByInviting(true)
                        EventBus.getDefault().post(BooleanPair(true))
                    }
                }

                pref.setInvitationCounts(invitationCount, inviteeCount)
                callback.invoke(filterObjects, invitationCount, inviteeCount)
            }

            override fun onFailed() {
                // Counts of -1 mark a failed query, and the stored counts are left unchanged.
                callback.invoke(null, -1, -1)
            }

        }

        fun timestampHex(): String {
            // Seconds since the epoch in lowercase hexadecimal; for example 4096 seconds gives
            // "1000".
            return System.currentTimeMillis().div(1000).toString(16)
        }

        fun queryInvitations(context: Context, user: UserInfo,
                             callback: (List<ISObject>?, Int, Int) -> Unit) {
            //query invitation count
            val queryInvitationCount = LCQuery().apply {
                name = "Invitations"
                equalTo("invitationCode", user.invitationCode)
            }

            val queryInvitee = LCQuery().apply {
                name = "Invitations"
                equalTo("inviteeId", user.id)
            }

            // Either condition matches, so one query returns both sides of the user's invitations.
            val query = LCQuery().or(queryInvitationCount, queryInvitee)

            query.find(InvitationFoundCallback(user, context, callback))
        }
    }
}
