/*
 * Turns fetched messages into Mine or Friend items by comparing the sender with the current user.
 * It merges them with the shown list, drops duplicates, sorts newest first and stores the newest
 * timestamp.
 */
package app.chat.coroutines

import app.sybelio.android.entity.Message
import app.sybelio.android.entity.list_item.MessageItem
import app.sybelio.android.feature.main.chat.ChatViewModel

suspend fun insertMessages(
    viewModel: ChatViewModel,
    messages: List<Message>
): List<MessageItem> {
    val result = messages.map {
        if (it.sender.senderId == viewModel.currentUser.value?.userNameId)
            MessageItem.Mine(it) else MessageItem.Friend(it) }

    // asReversed puts the new items ahead of the old ones, so distinct keeps the new copy of any
    // equal pair.
    val mergedList = arrayListOf<MessageItem>().apply {
        addAll(viewModel.messages.value ?: listOf())
        addAll(result)
    }.asReversed().distinct().sortedWith(MessageTimeComparator())

    viewModel.lastMessageTimestamp = mergedList.firstOrNull()?.message?.created

    return mergedList
}
