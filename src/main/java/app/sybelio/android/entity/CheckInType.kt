/*
 * Closed set of three singleton check-in kinds, so an exhaustive when over them needs no else
 * branch.
 */
package app.sybelio.android.entity

sealed class CheckInType {
    object Undefined: CheckInType()
    object Public: CheckInType()
    object Private: CheckInType()
}
