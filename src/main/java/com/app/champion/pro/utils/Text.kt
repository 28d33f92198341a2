/*
 * Lets a list row carry its text through a Parcel and build the string only when an activity shows
 * it: PlainText returns its text unchanged, while ResText hands its name and args to the
 * activity's getFormattedString.
 */
package com.app.champion.pro.utils

import android.os.Parcel
import android.os.Parcelable
import com.app.champion.pro.activities.BaseActivity

/**
 * A text of a list row: either plain, or a hidden string read by name and formatted with args.
 */
sealed class Text : Parcelable {

    abstract fun asString(activity: BaseActivity): String

    /**
     * Returns 0 because neither subclass writes file descriptors.
     */
    override fun describeContents(): Int = 0

    data class PlainText(val text: String) : Text() {

        override fun asString(activity: BaseActivity): String = text

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(text)
        }

        companion object CREATOR : Parcelable.Creator<PlainText> {
            /**
             * readString can return null; the !! turns that into a NullPointerException rather
             * than a PlainText holding null.
             */
            override fun createFromParcel(parcel: Parcel): PlainText = PlainText(parcel.readString()!!)

            override fun newArray(size: Int): Array<PlainText?> = arrayOfNulls(size)
        }
    }

    data class ResText(val name: String, val args: List<Any>) : Text() {

        override fun asString(activity: BaseActivity): String =
            activity.getFormattedString(name, *args.toTypedArray())

        /**
         * The name is written before the args, the same order createFromParcel reads them;
         * writeList throws for any arg whose type a Parcel cannot write.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeList(args)
        }

        companion object CREATOR : Parcelable.Creator<ResText> {
            override fun createFromParcel(parcel: Parcel): ResText {
                val name = parcel.readString()!!
                val args = ArrayList<Any>()
                // The ResText class loader lets readList rebuild Parcelable args of this app's own
                // classes.
                parcel.readList(args, ResText::class.java.classLoader)
                return ResText(name, args)
            }

            override fun newArray(size: Int): Array<ResText?> = arrayOfNulls(size)
        }
    }
}
