/*
 * Wraps a new message and returns that same message when invoked.
 */
package app.sybelio.android.remote

import app.sybelio.android.entity.Message

class NewMessageEvent(private val message: Message) : () -> Message {

    override fun invoke(): Message {
        return message
    }
}
