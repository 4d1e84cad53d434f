/*
 * Stores a store theme as an ActiveAndroid row in the Theme table, holding server id, version
 * bounds, display fields, a JSON configs string and a price string. Equality and hashing use only
 * the server id, so two instances with the same sId count as the same theme whatever their other
 * fields hold. When matches is given another Theme, it copies that theme's fields onto this row,
 * saves the row, and reports whether the theme is in default scope. Default scope also requires
 * the running app version to reach targetVersion. Price is a string in which empty means free, and
 * purchased clears it.
 */
package com.ss.berris.themes

import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.ss.berris.impl.AppConfig
import com.ss.berris.store.StoreItem
import java.io.Serializable
import org.json.JSONObject

@Table(name = "Theme")
class Theme : StoreItem(), Serializable {

    @Column(name = "lastUpdateTime")
    private var lastUpdateTime: Long = 0

    @Column(name = "serverId")
    private var sId: Int = 0

    @Column(name = "targetVersion")
    private var targetVersion: Int = 0

    @Column(name = "versionCode")
    private var versionCode: Int = 0

    @Column(name = "name")
    private var name: String = ""
    @Column(name = "description")
    private var description: String = ""

    @Column(name = "preview")
    private var preview: String = ""

    @Column(name = "background")
    var background: String = ""
        private set

    @Column(name = "configs")
    private var configs: String = ""

    @Column(name = "packageName")
    var packageName: String = ""

    @Column(name = "className")
    var className: String = ""

    @Column(name = "strPrice")
    private var strPrice: String = ""
    @Column(name = "url")
    private var url: String = ""

    /**
     * Rank follows lastUpdateTime, so a more recently updated theme ranks higher.
     */
    override val rank: Long
        get() = lastUpdateTime

    override fun isLocked(): Boolean {
        // Configs that are not valid JSON give false instead of throwing.
        return try {
            val json = JSONObject(configs)
            if (json.has("isLightTheme")) {
                json.getBoolean("isLightTheme")
            } else false

        } catch (e: Exception) {
            false
        }

    }

    override fun isDefaultScope(): Boolean {
        // For example, a targetVersion of 430 passes on app version 436 and fails on 400.
        return super.isDefaultScope() && AppConfig.getVersionCode() >= targetVersion
    }

    override fun equals(other: Any?): Boolean {
        return other != null
                && other is Theme
                && other.sId == sId
    }

    /**
     * sId and lastUpdateTime are not copied, so this row keeps its own id and rank. The row is
     * saved before the scope check, and an argument that is not a Theme returns true with nothing
     * changed.
     */
    override fun matches(theme: Any): Boolean {
        if (theme is Theme) {
            name = theme.name
            description = theme.description
            packageName = theme.packageName
            className = theme.className
            configs = theme.configs
            preview = theme.preview
            background = theme.background
            strPrice = theme.strPrice
            url = theme.url
            versionCode = theme.versionCode
            targetVersion = theme.targetVersion
            scope = theme.scope
            save()
            return isDefaultScope()
        }

        return true
    }

    override fun getServerId(): Int {
        return sId
    }

    override fun getSku(): String {
        // For example, name "Neon" with server id 12 gives "theme_neon_12".
        return "theme_" + name.lowercase() + "_" + getServerId()
    }

    /**
     * This matches equals, which also compares only sId.
     */
    override fun hashCode(): Int {
        return sId
    }

    override fun isFree(): Boolean {
        return strPrice!!.length == 0
    }

    override fun pricing(): String? {
        return strPrice
    }

    override fun getItemType(): Int {
        return 0
    }

    override fun purchased() {
        // After this call, isFree returns true.
        strPrice = ""
    }

    override fun setPrice(strPrice: String?) {
        // A price is stored only while the current price is non-empty, so once the theme is free
        // or purchased, later calls leave it unchanged.
        if (strPrice != null && !isFree()) {
            this.strPrice = strPrice
        }
    }

}
