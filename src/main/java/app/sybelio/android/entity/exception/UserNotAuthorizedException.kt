/*
 * Exception with a non-null message held in an overridden property.
 */
package app.sybelio.android.entity.exception

data class UserNotAuthorizedException(override val message: String) : Exception()
