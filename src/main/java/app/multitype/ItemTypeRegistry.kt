package app.multitype

/**
 * The delegates a MultiTypeAdapter has registered, by view type.
 */
class ItemTypeRegistry : HashMap<Int, ItemDelegate>()
