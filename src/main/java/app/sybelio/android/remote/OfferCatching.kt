package app.sybelio.android.remote

import kotlinx.coroutines.channels.SendChannel

/**
 * Sends without suspending; a closed channel or a failing block drops the value instead of throwing.
 */
fun <E> SendChannel<E>.offerCatching(element: E): Boolean =
    runCatching { trySend(element).isSuccess }.getOrDefault(false)

fun <E> SendChannel<E>.offerCatching(block: () -> E): Boolean =
    runCatching { trySend(block()).isSuccess }.getOrDefault(false)
