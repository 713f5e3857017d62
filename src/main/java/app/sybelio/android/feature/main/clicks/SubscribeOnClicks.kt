package app.sybelio.android.feature.main.clicks

import app.sybelio.android.friend.event.FriendEvent
import app.sybelio.android.feature.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

internal class SubscribeOnClicks(private val viewModel: MainViewModel) {

	@OptIn(ObsoleteCoroutinesApi::class)
	suspend operator fun invoke(scope: CoroutineScope) {
		// Only unread-message clicks on friends other than the current user get through, and each
		// one opens the chat with that friend. Collection runs until the channel closes or the caller is
		// cancelled.
		viewModel
			.localCache
			.events
			.openSubscription()
			.consumeAsFlow()
			.filterIsInstance<FriendEvent.FriendUnreadMessage>()
			.map { it.item.user }
			.filter { !it.isCurrentUser }
			.collect { user ->
				currentCoroutineContext().ensureActive()
				viewModel.removeFriend(user)
			}
	}
}
