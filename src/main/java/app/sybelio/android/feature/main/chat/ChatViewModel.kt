/*
 * Chat screen state, kept as LiveData and plain fields. openChat and sendMessage pass the view
 * model itself to LoadChatInfo and SendMessage, which can then read and set these fields.
 * loadOlderMessages pages backward through history, using oldestTimestamp as its cursor.
 */
package app.sybelio.android.feature.main.chat

import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.entity.User
import app.sybelio.android.entity.list_item.MessageItem
import app.sybelio.android.repository.profile.UserRepository
import app.chat.ChatRepository
import app.chat.coroutines.LoadChatInfo
import app.chat.coroutines.SendMessage
import app.chat.coroutines.insertMessages
import app.repository.notification.NotificationRepository
import app.repository.settings.SettingsRepository
import com.google.firebase.Timestamp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatViewModel(
    internal val userRepository: UserRepository,
    internal val notificationRepository: NotificationRepository,
    private val settingsRepository: SettingsRepository,
    internal val chatRepository: ChatRepository
) : BaseViewModel() {

    val messages: MutableLiveData<List<MessageItem>> = MutableLiveData()
    /**
     * loadOlderMessages reads this, so it must be assigned before the first page is requested.
     */
    lateinit var chatId: String
    lateinit var friend: User
    var loading = false
    var oldestTimestamp: Timestamp? = null
    val friendLiveData: MutableLiveData<User> = MutableLiveData()
    val defaultReplies: MutableLiveData<Pair<User, Boolean>> = MutableLiveData()
    val currentUser: MutableLiveData<User> = MutableLiveData()
    var lastMessageTimestamp: Timestamp? = null
    var versionCode: Long? = null
    var pageCursor: Long? = null
    val endReached: MutableLiveData<Boolean> = MutableLiveData(false)

    fun loadOlderMessages() = launch {
        // The loading flag drops overlapping requests, and endReached stops requests once history
        // is exhausted.
        if (loading || endReached.value == true) return@launch

        loading = true
        showLoading()
        try {
            withContext(Dispatchers.IO) {
                // The batch size must match the 25 checked below. A page of 12 sets endReached,
                // but a full page of 25 does not, even if it holds the last messages, so one more
                // empty request follows.
                val result = chatRepository.getMessages(
                    chatId = chatId,
                    batchSize = 25L,
                    oldestTimestamp = oldestTimestamp
                )
                // An empty page keeps the previous cursor instead of resetting it to null.
                oldestTimestamp = result.lastOrNull()?.created ?: oldestTimestamp

                // A page shorter than the batch size means no older messages remain
                endReached.postValue(result.size < 25)

                // LiveData.value may only be set on the main thread, hence the switch.
                withContext(Dispatchers.Main) { messages.value = insertMessages(this@ChatViewModel, result) }
            }
        } finally {
            // This runs in finally, so a failed request still clears the flag and later paging is
            // not blocked.
            hideLoading()
            loading = false
        }
    }

    fun openChat(friend: User, chatId: String) = launch { LoadChatInfo(this@ChatViewModel, friend, chatId).run(this) }

    fun sendMessage(message: String) = launch { SendMessage(this@ChatViewModel, message).run() }
}
