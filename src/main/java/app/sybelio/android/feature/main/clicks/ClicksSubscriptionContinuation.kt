package app.sybelio.android.feature.main.clicks

import app.sybelio.android.friend.event.FriendEvent
import app.sybelio.android.friend.event.Event
import app.sybelio.android.feature.main.MainViewModel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

internal suspend fun MainViewModel.clicksSubscriptionContinuation() {
    localCache.events.openSubscription()
        .consumeAsFlow()
        .filter { it is Event && it is FriendEvent.FriendOpenRequestDecline}
        .map { (it as FriendEvent.FriendOpenRequestDecline).item }
        .collect {
            currentCoroutineContext().ensureActive()
            respondToFriendRequest(it.user.userNameId, false)
        }
}
