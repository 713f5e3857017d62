/*
 * Singleton Throwable, not Exception, so catch Exception blocks skip it.
 */
package app.sybelio.android.entity.exception

object NoLocationException : Throwable()
