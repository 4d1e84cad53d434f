/*
 * Converts a cloud object into a UserInfo, copying its string, number and flag fields by key.
 */
package com.ss.berris.profile

import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.saas.ISObject

class UserConverter
{
    companion object
    {
        fun toUserInfo(ob: ISObject): UserInfo?
        {
            // An object with a null or empty objectId yields null, so callers must handle a
            // missing user. Otherwise the objectId becomes the first UserInfo argument.
            return if (ob.objectId != null && ob.objectId.length > 0)
            {
                val userInfo = UserInfo(
                    ob.objectId, ob.getString("platformId"), ob.getString("email"), ob.getString("name"),
                    ob.getString("profile"), ob.getInt("contributions"), ob.getInt("collections"),
                    ob.getString("points"), ob.getString("invitationCode"),
                    ob.getString("language"))
                userInfo.phoneNumber = ob.getString("phone")
                userInfo.isVIPPremium = ob.getBoolean("isVIP")

                userInfo.configs = ob.getString("configs")

                userInfo
            }
            else
            {
                null
            }
        }
    }
}
