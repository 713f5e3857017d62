/*
 * Moves a location message (user id, title, body, coordinates and a drink id) between Android
 * components by flattening it into a Parcel. The Parcel stores no field names, so writeToParcel
 * and createFromParcel must handle the fields in the same order.
 */
package app.sybelio.android.model.cloud_messaging.entity

import android.os.Parcel
import android.os.Parcelable

data class LocationMessage(
    val userNameId: String,
    val title: String,
    val body: String,
    val latitude: Double,
    val longitude: Double,
    val drinkId: Long
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is the format: three strings, then two doubles, then one long. Change it
     * only together with createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userNameId)
        parcel.writeString(title)
        parcel.writeString(body)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeLong(drinkId)
    }

    companion object CREATOR : Parcelable.Creator<LocationMessage> {
        override fun createFromParcel(parcel: Parcel): LocationMessage {
            // Each !! turns a null string read into a NullPointerException, which keeps the
            // constructor's non-null types.
            return LocationMessage(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<LocationMessage?> {
            return arrayOfNulls(size)
        }
    }
}
