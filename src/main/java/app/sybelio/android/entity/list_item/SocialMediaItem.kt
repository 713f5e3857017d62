/*
 * Describes the share targets shown to the user. Each subclass fixes its icon, channel label and
 * optional app package, and the caller supplies only the display name. Diffing keys each item by
 * its concrete class name.
 */
package app.sybelio.android.entity.list_item

import androidx.annotation.DrawableRes
import app.dopamine.android.R
import app.multitype.DiffItem
import app.util.common.isSameItem

sealed class SocialMediaItem(
    open val name: String,
    @DrawableRes val iconResId: Int,
    val channel: String,
    val packageName: String?,
) : DiffItem {

    override fun getUniqueProperty(): Any = this::class.toString()
    override fun areItemsTheSame(other: DiffItem): Boolean = isSameItem(other)
    /**
     * Data-class equality compares only name, since icon, channel and package are set per
     * subclass; two items of one subclass with equal names are equal.
     */
    override fun areContentsTheSame(other: DiffItem): Boolean = this == other
    override fun getChangePayload(other: DiffItem) = Unit

    data class WhatsApp(
        override val name: String
    ) : SocialMediaItem(name, R.drawable.ic_sm_whatsapp, "WhatsApp", "com.whatsapp")

    data class FBMessenger(
        override val name: String
    ) : SocialMediaItem(name, R.drawable.ic_sm_fbmessenger, "Facebook Messenger", "com.facebook.orca")

    data class Message(
        override val name: String
    ) : SocialMediaItem(name, R.drawable.ic_sm_imessage, "Messenge", null)

    data class CopyLink(
        override val name: String
    ) : SocialMediaItem(name, R.drawable.ic_copy_link, "Copy Paste", null)

    data class QRCode(
        override val name: String
    ) : SocialMediaItem(name, R.drawable.ic_qr_code, "QR Code", null)
}
