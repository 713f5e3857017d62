/*
 * Models the profile sharing options as list rows. Each subtype pairs a caller-supplied name with
 * its own fixed icon, channel string and forward-arrow flag. The DiffItem methods let list diffing
 * compare rows: contents by equality, identity through isSameItem, and no change payload.
 */
package app.sybelio.android.entity.list_item

import androidx.annotation.DrawableRes
import app.dopamine.android.R
import app.util.common.isSameItem
import app.multitype.DiffItem

sealed class ProfileOptionItem(
    open val name: String,
    @DrawableRes
    val iconResId: Int,
    val channel: String,
    val withForwardArrow: Boolean = false
) : DiffItem {

    /**
     * A subtype's generated equals covers only its constructor property name, so two rows of the
     * same subtype match when their names are equal.
     */
    override fun areContentsTheSame(other: DiffItem): Boolean = this == other

    override fun areItemsTheSame(other: DiffItem): Boolean =
        isSameItem(other)

    override fun getChangePayload(other: DiffItem): Any = Unit

    /**
     * The key is the runtime subtype, so every row of one option type yields the same key.
     */
    override fun getUniqueProperty(): Any = this::class.toString()

    data class Snapchat(
        override val name: String
    ) : ProfileOptionItem(name, R.drawable.layer_list_snapchat, "Snapchat")

    data class SearchByName(
        override val name: String
    ) : ProfileOptionItem(name, R.drawable.layer_list_search, "By name", true)

    data class QRCode(
        override val name: String
    ) : ProfileOptionItem(name, R.drawable.ic_qr_code, "QR Code", true)

    data class CopyLink(
        override val name: String
    ) : ProfileOptionItem(name, R.drawable.ic_copy_link, "Copy Paste")

    data class ShareSheet(
        override val name: String
    ) : ProfileOptionItem(name, R.drawable.layer_list_export, "Android Share Sheet")

    data class WhatsApp(
        override val name: String
    ) : ProfileOptionItem(name, R.drawable.ic_sm_whatsapp, "WhatsApp")
}
