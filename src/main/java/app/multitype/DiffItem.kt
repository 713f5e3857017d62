/*
 * Lets an item compare itself with a newer one by identity, content and payload.
 */
package app.multitype

interface DiffItem {

    fun getUniqueProperty(): Any?

    fun areItemsTheSame(newDiffItem: DiffItem): Boolean

    fun areContentsTheSame(newDiffItem: DiffItem): Boolean

    fun getChangePayload(newDiffItem: DiffItem): Any?
}
