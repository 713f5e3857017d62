/*
 * Turns friend action events from the local cache into main-screen reactions. Adding a friend
 * switches the page to Profile, and sharing to Snapchat shares the friend list. subscribe suspends
 * until the event stream ends or its coroutine is cancelled.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.friend.event.FriendEvent
import app.sybelio.android.friend.event.Event
import app.sybelio.android.entity.ShareableEvent
import app.sybelio.android.entity.list_item.ActionItem
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.main.MainViewModel
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

class ClicksSubscriber(private val model: MainViewModel) {
    /**
     * Each call opens a fresh subscription, so only events sent after the call are seen.
     */
    suspend fun subscribe() {
        // consumeAsFlow can be collected once and cancels the subscription when collection stops.
        model.localCache.events.openSubscription()
            .consumeAsFlow()
            .filter { it is Event && (it is FriendEvent.Action) }
            .map { (it as FriendEvent.Action).item }
            .collect { item ->
                coroutineContext.ensureActive()
                // Item types not matched here are ignored.
                when (item) {
                    is ActionItem.AddFriend -> model.page.value = Page.Profile
                    is ActionItem.ShareToSnapchat -> model.shareToSnapchat(
                        ShareableEvent.FriendList
                    )
                }
            }
    }
}
