/*
 * Carries a preview's five nullable strings through an Android Parcel, writing and reading them in
 * one fixed order.
 */
package app.sybelio.android.entity

import android.os.Parcel
import android.os.Parcelable

data class PublicPreview(
    val checkinPhotoUrl: String?,
    val activityText: String?,
    val imageUrl: String?,
    val avatarUrl: String?,
    var relativeTime: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel strings are read back by position, so this order must match createFromParcel;
     * relativeTime is written too, so a value set after construction survives.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(checkinPhotoUrl)
        parcel.writeString(activityText)
        parcel.writeString(imageUrl)
        parcel.writeString(avatarUrl)
        parcel.writeString(relativeTime)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PublicPreview> {
            // Reads the five strings in write order into the constructor, restoring relativeTime
            // as well.
            override fun createFromParcel(parcel: Parcel): PublicPreview {
                return PublicPreview(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<PublicPreview?> {
                return arrayOfNulls(size)
            }
        }
    }
}
