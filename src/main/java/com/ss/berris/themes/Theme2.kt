/*
 * Keeps a server-provided theme in the Theme2 table, filled from an ISObject whose c-prefixed
 * fields supply the id, preview, configs and package names. It is always free and unlocked, with
 * an empty SKU, so only its data and update time matter to the store. Every save goes through
 * saveToDatabase, which first deletes an existing row with the same sId and then inserts this one.
 * Identity and hashing rest on sId alone.
 */
package com.ss.berris.themes

import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.activeandroid.query.Select
import com.ss.berris.store.StoreItem
import indi.shinado.piping.saas.ISObject
import java.io.Serializable

@Table(name = "Theme2")
class Theme2 : StoreItem, Serializable{

    @Column(name = "preview")
    var preview = ""
    @Column(name = "configs")
    var configs = ""
    @Column(name = "packageName")
    var packageName = ""
    @Column(name = "subPackageName")
    var subPackageName = ""
    @Column(name = "sId")
    var sId = 0
    @Column(name = "lastUpdateTime")
    var lastUpdateTime: Long = 0
    @Column(name = "minVersion")
    var minVersion = 0

    override val rank: Long
        get() = lastUpdateTime

    override fun isLocked(): Boolean {
        return false
    }

    override fun isDefaultScope(): Boolean = true

    override fun getSku(): String = ""

    override fun isFree(): Boolean = true

    override fun pricing(): String = ""

    override fun purchased() {

    }

    override fun setPrice(s: String?) {

    }

    override fun getItemType(): Int {
        return 0
    }

    constructor()

    /**
     * The updatedAt date is stored as epoch milliseconds, and missing strings become empty.
     */
    constructor(obj: ISObject) : this() {
        sId = obj.getInt("cId")
        preview = obj.getString("cPreview") ?: ""
        configs = obj.getString("cConfigs") ?: ""
        packageName = obj.getString("cPackageName") ?: ""
        subPackageName = obj.getString("cSubPackage") ?: ""
        this.lastUpdateTime = obj.getDate("updatedAt").time
        minVersion = obj.getInt("minVersion")
    }

    override fun equals(other: Any?): Boolean {
        return other is Theme2 && sId == other.sId
    }

    /**
     * This copies onto the current row and saves it. subPackageName and sId are not copied, and
     * the result is always true, whatever type the argument is.
     */
    override fun matches(obj: Any): Boolean {
        if (obj is Theme2){
            val theme = obj
            preview = theme.preview
            configs = theme.configs
            packageName = theme.packageName
            this.lastUpdateTime = theme.lastUpdateTime
            minVersion = theme.minVersion
            saveToDatabase()
        }
        return true
    }

    override fun getServerId(): Int = sId

    /** A theme from the server is usable when it has an id and configs to apply. */
    val isValid: Boolean get() = sId > 0 && configs.isNotEmpty()

    override fun hashCode(): Int {
        return sId
    }

    /**
     * The method looks up the first row with this sId, deletes it if found, and then returns the
     * row id from the superclass save.
     */
    fun saveToDatabase(): Long {
        Select().from(Theme2::class.java).where("sId = ?", sId).executeSingle<Theme2>()?.let {
            it.delete()
        }
        return super.save()
    }

    /**
     * Routing save through here means every save replaces the earlier row for this sId.
     */
    override fun save(): Long {
        return saveToDatabase()
    }

    override fun toString(): String {
        return "$sId, $preview, $configs"
    }

}
