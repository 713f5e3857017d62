/*
 * Singleton Exception without message, so it can match by identity.
 */
package app.sybelio.android.entity.exception

object ReAuthorizationRequiredException : Exception()
