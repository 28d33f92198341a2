/*
 * Carries one scanned app's name, icon, package, threat level, permission strings and threat
 * categories across components as a Parcelable. writeToParcel and ScanAppInfoCreator must keep the
 * same field order. The icon is never written, so a read-back copy gets the default oval
 * ShapeDrawable. isCleanupTarget judges the app against a caller's regex and package allow-list.
 */
package com.lanbelix.sdk.business

import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Parcel
import android.os.Parcelable
import java.util.Locale
import java.util.regex.Pattern

/**
 * Represents data of unsafe app
 */
class ScanAppInfo(
        val name: String,
        val icon: Drawable = ShapeDrawable(OvalShape()),
        val packageName: String,
        val level: ThreatLevel,
        private val permissions: List<String>,
        val threats: List<Permission>
) : Parcelable {

    /**
     * Fixed at construction from the threats size: two or more threats give true, one or none give
     * false.
     */
    private val multipleThreats: Boolean = threats.size > 1

    val hasMultipleThreats: Boolean get() = multipleThreats

    enum class ThreatLevel {
        HIGH, MEDIUM, LOW
    }

    enum class Permission {
        CAMERA, SMS, CALL, CONTACTS, SETTINGS, BLUETOOTH, LOCATION, RECORD_AUDIO
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScanAppInfo) return false
        if (name != other.name) return false
        if (icon != other.icon) return false
        if (packageName != other.packageName) return false
        if (level != other.level) return false
        if (permissions != other.permissions) return false
        if (threats != other.threats) return false
        return true
    }

    /**
     * Combines the same six fields that equals compares, folding each in with the multiplier 31.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + packageName.hashCode()
        result = 31 * result + level.hashCode()
        result = 31 * result + permissions.hashCode()
        result = 31 * result + threats.hashCode()
        return result
    }

    /**
     * Allow-listed packages return false before any pattern test. Otherwise the pattern is
     * searched, not fully matched, first in the name and then in the package, both lowercased with
     * Locale.ROOT; for example, a pattern "clean" flags an app named "Phone Cleaner".
     */
    fun isCleanupTarget(cleanerPattern: Pattern, whiteList: List<String>): Boolean {
        if (whiteList.contains(packageName)) {
            return false
        }
        return cleanerPattern.matcher(name.lowercase(Locale.ROOT)).find() ||
                cleanerPattern.matcher(packageName.lowercase(Locale.ROOT)).find()
    }

    override fun toString(): String {
        return "ScanAppInfo(name=$name, icon=$icon, packageName=$packageName, level=$level, " +
                "permissions=$permissions, threats=$threats)"
    }

    /**
     * Enums are written by name, and threats as a count followed by one name for each entry.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(name)
        writeString(packageName)
        writeString(level.name)
        writeStringList(permissions)

        writeInt(threats.size)
        threats.forEach {
            writeString(it.name)
        }
    }

    class ScanAppInfoCreator : Parcelable.Creator<ScanAppInfo> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // A null string fails at !!, and an unknown enum name makes valueOf throw
            // IllegalArgumentException.
            val name = readString()!!

            val packageName = readString()!!

            val level = ThreatLevel.valueOf(readString()!!)
            val permissions = createStringArrayList()!!

            val permissionCount = readInt()
            val threats = ArrayList<Permission>(permissionCount)
            repeat(permissionCount) {
                threats.add(Permission.valueOf(readString()!!))
            }

            ScanAppInfo(
                    name = name,
                    packageName = packageName,
                    level = level,
                    permissions = permissions,
                    threats = threats
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<ScanAppInfo>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScanAppInfo> = ScanAppInfoCreator()
    }

}
