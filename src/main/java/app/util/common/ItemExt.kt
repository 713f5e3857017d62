package app.util.common

import app.multitype.DiffItem

/**
 * Same row: same item class and same unique property.
 */
fun DiffItem.isSameItem(other: DiffItem): Boolean =
    javaClass == other.javaClass && getUniqueProperty() == other.getUniqueProperty()

/**
 * A list of change flags as a change payload; with no flags the whole row is rebound.
 */
fun List<Any>.toPayload(): Any = ifEmpty { Unit }
