/*
 * Sends a stay reply to a friend by checking the network, loading the sender, picking the stay
 * text, finding or creating the chat, posting the text as a message and then sending a data push
 * built from both users.
 */
package app.sybelio.android.feature.main

import app.util.PushPayloadFactory
import app.sybelio.android.entity.User
import app.sybelio.android.entity.exception.NoInternetConnectionException
import app.util.common.formatWithLocale
import app.util.common.isNetworkAvailable
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainViewModel.sendStayCoroutine(friend: User) {
  // Fail early when there is no network connection
  val connected = withContext(Dispatchers.IO) { getApplication().isNetworkAvailable() }
  if (!connected) throw NoInternetConnectionException
  
  val sender =
          withContext(Dispatchers.IO) { profileRepository.getCurrentUser()!! }
  
  // Uses the activity type's default stay-button text in the device language, and falls back to
  // the generic localized string when any link in the chain is null.
  val stayText =
          friend.activityType
                  ?.defaultReplyStayButton
                  ?.getLocalizedText(Locale.getDefault().language)
                  ?: getProfileRepository().formatWithLocale("friend_action_sheet_stay")
  
  val customReply =
          getProfileRepository().formatWithLocale(
                  "send_custom_reply_template",
                  "[name]" to sender.displayName,
                  "[text]" to ""
          )
  
  // Reuses an existing chat between the two users and creates one only when none is found.
  val chatId = chatRepository.fetchChatId(sender.id, friend.id) ?: chatRepository.createChat(friend.id).id
  
  chatRepository.sendMessage(stayText, sender.id, friend.id, chatId)
  
  val payload =
          PushPayloadFactory.buildPushPayload(
                  friend,
                  sender,
                  customReply,
                  stayText
          )
  notificationRepository.sendDataPush(payload)
}
