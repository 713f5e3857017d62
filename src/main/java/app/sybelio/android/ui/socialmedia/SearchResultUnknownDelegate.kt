/*
 * Renders a SearchResultItem.Unknown row with name, user name id, avatar and an action label, and
 * turns a tap on that label into a FriendEvent.SearchResult on bus. The bus goes from the
 * constructor into each SearchResultUnknownViewHolder, which registers the click listener once
 * when its binding is created. onBindViewHolder only fills views, and onViewRecycled calls
 * clearImageRequest on the avatar. The label text comes from the AppSettings instance that Koin
 * supplies.
 */
package app.sybelio.android.ui.socialmedia

import android.view.View
import android.view.ViewGroup
import app.remoteconfig.impl.AppSettings
import app.sybelio.android.entity.list_item.SearchResultItem
import app.sybelio.android.friend.event.EventBus
import app.sybelio.android.friend.event.FriendEvent
import app.dopamine.android.R
import app.sybelio.android.binding.ItemSearchResultUnknownBinding
import app.multitype.DiffItem
import app.multitype.ItemDelegate
import app.multitype.ItemViewHolder
import app.ui.util.inflate
import app.util.common.clearImageRequest
import app.util.common.formatWithLocale
import app.util.common.items
import coil.load
import coil.transform.CircleCropTransformation
import org.koin.core.KoinComponent
import org.koin.core.inject
import kotlin.reflect.KClass

/**
 * Binds [SearchResultItem.Unknown] rows of the search results; the action button posts a search result event.
 */
class SearchResultUnknownDelegate(
    private val bus: EventBus,
    val itemType: KClass<*> = SearchResultItem.Unknown::class,
    val layoutId: Int = R.layout.item_search_result_unknown
) : ItemDelegate(), KoinComponent {

    /**
     * Koin's inject is lazy, so AppSettings is resolved on the first bind, not at construction,
     * and a missing definition fails at that point.
     */
    private val service by inject<AppSettings>()

    override val layoutRes: Int
        get() = layoutId

    override fun onCreateViewHolder(parent: ViewGroup): ItemViewHolder {
        return SearchResultUnknownViewHolder(
            parent.inflate(layoutId),
            bus
        )
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        (holder as SearchResultUnknownViewHolder).binding.ivSearchResultAvatar.clearImageRequest()
    }

    override fun onBindViewHolder(items: List<DiffItem>, position: Int, holder: ItemViewHolder) {
        val item = items[position] as SearchResultItem.Unknown
        with((holder as SearchResultUnknownViewHolder).binding) {
            // This is set on every bind rather than once per holder, so the label is recomputed
            // through formatWithLocale each time a row is bound.
            tvSearchAction.text = service.formatWithLocale("add")
            tvSearchResultName.text = item.user.displayName
            tvSearchResultUsername.text = item.user.userNameId
            with(ivSearchResultAvatar) {
                setImageDrawable(null)
                // Without an avatar only the placeholder is shown
                if (item.user.avatar == null)
                    load(R.drawable.ic_user_placeholder_high_contrast)
                else
                    load(item.user.avatar) {
                        placeholder(R.drawable.ic_user_placeholder_high_contrast)
                        transformations(CircleCropTransformation())
                    }
            }
        }
    }

    class SearchResultUnknownViewHolder(view: View, bus: EventBus) : ItemViewHolder(view) {
        val binding: ItemSearchResultUnknownBinding =
            ItemSearchResultUnknownBinding.bind(view).apply {
                tvSearchAction.setOnClickListener {
                    // A position of -1 posts nothing. getOrNull also returns null when the
                    // position is past the end of items, so a stale tap is dropped.
                    if (adapterPosition != -1) {
                        items?.getOrNull(adapterPosition)?.let {
                            // The cast goes to SearchResultItem, not Unknown; an entry of any
                            // other type would throw ClassCastException.
                            val item = it as SearchResultItem
                            bus.post(FriendEvent.SearchResult(item))
                        }
                    }
                }
            }
    }
}
