/*
 * Lists the kinds of message, and each kind carries its own type string.
 */
package app.sybelio.android.entity

sealed class MessageType(val type: String) {
    object Undefined : MessageType("undefined")
    object Text : MessageType("text")
}
