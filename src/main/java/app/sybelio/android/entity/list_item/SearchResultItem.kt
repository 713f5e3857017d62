/*
 * Represents user search results as list rows whose subtype marks the user's relation: self,
 * friend, request or unknown. Contents compare by data-class equality, and identity goes through
 * isSameItem.
 */
package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.User
import app.util.common.isSameItem
import app.multitype.DiffItem

sealed class SearchResultItem : DiffItem {

    override fun areContentsTheSame(other: DiffItem): Boolean = this == other

    override fun areItemsTheSame(other: DiffItem): Boolean =
        isSameItem(other)

    override fun getChangePayload(other: DiffItem): Any = Unit

    override fun getUniqueProperty(): Any = this::class.toString()

    data class Me(val user: User) : SearchResultItem() {
        // The key is the user id alone, so one user keeps the same key across Me, Friend, Request
        // and Unknown.
        override fun getUniqueProperty(): String = user.id
    }

    data class Friend(val user: User) : SearchResultItem() {
        override fun getUniqueProperty(): String = user.id
    }

    data class Request(val user: User) : SearchResultItem() {
        override fun getUniqueProperty(): String = user.id
    }

    data class Unknown(val user: User) : SearchResultItem() {
        override fun getUniqueProperty(): String = user.id
    }
}
