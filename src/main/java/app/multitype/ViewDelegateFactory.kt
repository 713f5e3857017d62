/*
 * Declares one call that builds an ItemDelegate from a DiffItem class.
 */
package app.multitype

interface ViewDelegateFactory {

    fun create(clazz: Class<DiffItem>): ItemDelegate
}
