/*
 * Loads promotional campaigns from remote-config JSON strings and holds each one as a Serializable
 * value object, so it can travel in an Intent. loadCampaigns first reads a key suffixed with the
 * lowercased language. It then reads a key suffixed with "pro" or the region, falls back to the
 * bare key, and joins both parsed lists. parseCampaigns turns a JSON array into Campaign objects
 * and skips entries that link to this app itself.
 */
package com.ss.berris.market

import android.content.Context

import analytics.RemoteConfigManager

import app.core.FeatureToggle

import com.ss.berris.impl.AppConfig
import com.ss.common.Logger

import java.io.Serializable
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class Campaign(
    var id: String = "",
    var title: String = "",
    var content: String = "",
    var banner: String = "",
    var cta: String = "",
    var url: String = "",
    var interval: Int = 0,
    var maxTries: Int = 0,
    var priority: Int = 0,
    var persistent: Boolean = false
) : Serializable {

    companion object {
        fun loadCampaigns(context: Context, remoteKey: String): List<Campaign> {
            // The language is lowercased so the key matches however getLanguage() capitalises it.
            val key = remoteKey + "_" + AppConfig.getLanguage().lowercase()
            Logger.d("Campaign", "country key -> $key")

            val result = ArrayList<Campaign>()

            val json = RemoteConfigManager().getString(key)
            if (!json.isBlank()) {
                result.addAll(parseCampaigns(context, json))
            }

            // When FeatureToggle is enabled, every region shares the "_pro" list; otherwise the
            // key carries the region from AppConfig.
            val regionKey =
                "${remoteKey}_${if (FeatureToggle.isEnabled()) "pro" else AppConfig.getRegion(
                    context
                )}"

            var regionJson = RemoteConfigManager().getString(regionKey)
            // Only the region lookup falls back to the bare remoteKey; the language lookup has no
            // fallback.
            if (regionJson.isBlank()) {
                regionJson = RemoteConfigManager().getString(remoteKey)
            }
            if (!regionJson.isBlank()) {
                result.addAll(parseCampaigns(context, regionJson))
            }

            // Results are concatenated in language-then-region order, and an id present in both
            // lists appears twice.
            return result

        }

        private fun parseCampaigns(context: Context, json: String): List<Campaign> {
            return try {
                val result = ArrayList<Campaign>()
                val array = JSONArray(json)
                for (i in 0 until array.length()) {
                    val entry: JSONObject = array.getJSONObject(i)
                    val clickUrl = entry.getString("url")
                    // An entry whose url contains this app's own package name is dropped, so the
                    // app does not promote itself.
                    if (clickUrl.contains(context.packageName)) {
                        continue
                    }
                    // getString and getInt throw when a field is missing, and the catch below then
                    // discards the whole array, including entries that were already parsed.
                    val id = entry.getString("id")
                    val title = entry.getString("title")
                    val content = entry.getString("content")
                    val banner = entry.getString("banner")
                    val cta = entry.getString("cta")
                    val interval = entry.getInt("interval")
                    val maxTries = entry.getInt("maxTries")
                    // priority and persistent are the only optional fields, with defaults of
                    // PRIORITY_NONE and false.
                    val priority = if (entry.has("priority")) {
                        entry.getInt("priority")
                    } else {
                        PRIORITY_NONE
                    }
                    val persistent =
                        if (entry.has("persistent")) {
                            entry.getBoolean("persistent")
                        } else {
                            false
                        }
                    result.add(
                        Campaign(
                            id,
                            title,
                            content,
                            banner,
                            cta,
                            clickUrl,
                            interval,
                            maxTries,
                            priority,
                            persistent
                        )
                    )
                }
                result
            } catch (e: Exception) {
                e.printStackTrace()
                ArrayList()
            }

        }

        val PRIORITY_LOW = -1
        val PRIORITY_NONE = 0
        val PRIORITY_HIGH = 1
        val PRIORITY_TOP = 10
    }


}
