package app.sybelio.android.remote

import kotlinx.coroutines.channels.ProducerScope

/**
 * Sends without suspending; a closed channel or a failing block drops the value instead of throwing.
 */
fun <E> ProducerScope<E>.offerCatching(block: () -> E): Boolean =
    runCatching { trySend(block()).isSuccess }.getOrDefault(false)
