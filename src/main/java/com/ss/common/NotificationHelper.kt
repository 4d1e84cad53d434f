/*
 * Returns a notification builder that fits the running API level. On Android O and later it first
 * makes sure a high-importance channel exists and ties the builder to that channel. The channel is
 * keyed by the package name and named after the app. On older versions it uses the builder
 * constructor without a channel. createChannel is reached only from createBuilder, behind the
 * version check.
 */
package com.ss.common

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat

class NotificationHelper {
    companion object {
        /**
         * Creates the notification channel if it does not exist yet
         */
        @TargetApi(Build.VERSION_CODES.O)
        @Suppress("DEPRECATION")
        private fun createChannel(context: Context, channelId: String, importance: Int) {
            val channelName = context.getString(CommonStrings.app_name)
            val notificationChannelDescription = context.getString(CommonStrings.notifications_channel_description)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val notificationChannel = NotificationChannel(
                channelId, channelName, importance
            )
            notificationChannel.description = notificationChannelDescription

            // Creation is skipped when a channel with this id is already registered, so repeated
            // calls leave the existing channel in place.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }

        @Suppress("DEPRECATION")
        fun createBuilder(context: Context): NotificationCompat.Builder {
            val builder: NotificationCompat.Builder
            // Example: for package a.b the channel id is a.b.NOTIFICATION_MPLUS.
            val notificationChannelId = context.packageName + ".NOTIFICATION_MPLUS"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel(context, notificationChannelId, NotificationManager.IMPORTANCE_HIGH)
                builder = NotificationCompat.Builder(context, notificationChannelId)
            } else {
                // Channels do not exist before O, so the deprecated constructor without a channel
                // id is used.
                builder = NotificationCompat.Builder(context)
            }

            return builder
        }
    }
}
