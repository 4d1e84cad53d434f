/*
 * Wallpaper store item stored by ActiveAndroid in the "Wallpaper" table, with each constructor
 * parameter mapped to a column. As a StoreItem it is always free, has an empty SKU and is ranked
 * by its update timestamp. matches copies display fields from another Wallpaper, saves the row and
 * reports whether the URL names a bundled file. Equality and hashing depend only on url.
 */
package com.ss.berris.themes

import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.ss.berris.assets.AssetUtils
import com.ss.berris.store.StoreItem

@Table(name = "Wallpaper")
class Wallpaper(
        @Column(name = "serverId")
        private var sId: Int,
        @Column(name = "preview")
        var preview: String,
        @Column(name = "url")
        var url: String,
        @Column(name = "author")
        private var author: String,
        @Column(name = "authorImg")
        private var authorImg: String,
        @Column(name = "authorLink")
        private var authorLink: String,
        @Column(name = "isLightTheme")
        private var lightTheme: Boolean,
        @Column(name = "updateTime")
        private var updateTimestamp: Long
) : StoreItem() {

    override fun getServerId(): Int = sId

    override fun getItemType(): Int = 0

    override val rank: Long
        get() = updateTimestamp

    override fun isLocked(): Boolean = lightTheme

    // Bundled wallpapers carry a purely numeric file name
    override fun isDefaultScope(): Boolean = try {
            // e.g. "…/12.jpg" strips to "12" and parses, giving true; "sunset.png" strips to
            // "sunset", which throws, giving false. replace removes every occurrence of each
            // extension, not only the trailing one.
            Integer.parseInt(AssetUtils.fileName(url)
                    .replace(".png", "")
                    .replace(".jpg", "")
                    .replace(".jpeg", ""))
            true
        } catch (e: Exception) {
            false
        }

    override fun getSku(): String = ""

    override fun isFree(): Boolean = true

    /**
     * ActiveAndroid needs a no-argument constructor to create instances when loading rows;
     * lightTheme starts as true here.
     */
    constructor() : this(0, "", "", "", "", "", true, 0)

    override fun equals(obj: Any?): Boolean {
        // Equality rests on url alone, and so does hashCode.
        return obj != null && obj is Wallpaper && obj.url == url
    }

    /**
     * sId and updateTimestamp are not copied, and save() runs whatever type wpp has. The result is
     * isDefaultScope(), not whether the objects matched.
     */
    override fun matches(wpp: Any): Boolean {
        if (wpp is Wallpaper) {
            this.preview = wpp.preview
            this.url = wpp.url
            this.author = wpp.author
            this.authorImg = wpp.authorImg
            lightTheme = wpp.lightTheme
        }
        save()
        return isDefaultScope()
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    override fun pricing(): String? {
        return ""
    }

    override fun purchased() {

    }

    override fun setPrice(pricing: String?) {

    }

}
