/*
 * Passes its message to Exception's constructor and also overrides message.
 */
package app.sybelio.android.entity.exception

data class ExternalSnapchatIdException(override val message: String) : Exception(message)
