/*
 * Renders a SearchResultItem.Me row with display name, user name id and avatar, and attaches no
 * listeners. onCreateViewHolder inflates layoutId into a SearchResultMeViewHolder, which binds the
 * views once. onBindViewHolder refills them for each position, and onViewRecycled calls
 * clearImageRequest on the avatar. Every method casts the holder to SearchResultMeViewHolder, so
 * only holders made here may be passed in.
 */
package app.sybelio.android.ui.socialmedia

import android.view.View
import android.view.ViewGroup
import app.sybelio.android.entity.list_item.SearchResultItem
import app.sybelio.android.friend.event.EventBus
import app.dopamine.android.R
import app.sybelio.android.binding.ItemSearchResultMeBinding
import app.multitype.DiffItem
import app.multitype.ItemDelegate
import app.multitype.ItemViewHolder
import app.ui.util.inflate
import app.util.common.clearImageRequest
import coil.load
import coil.transform.CircleCropTransformation
import kotlin.reflect.KClass

/**
 * Binds [SearchResultItem.Me] rows of the search results.
 */
class SearchResultMeDelegate(
    bus: EventBus,
    val itemType: KClass<*> = SearchResultItem.Me::class,
    val layoutId: Int = R.layout.item_search_result_me,
): ItemDelegate() {

    override val layoutRes: Int
        get() = layoutId

    override fun onCreateViewHolder(parent: ViewGroup): ItemViewHolder {
        return SearchResultMeViewHolder(parent.inflate(layoutId))
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        (holder as SearchResultMeViewHolder).binding.ivSearchResultAvatar.clearImageRequest()
    }

    override fun onBindViewHolder(items: List<DiffItem>, position: Int, holder: ItemViewHolder) {
        // Throws ClassCastException unless the item at position is a Me entry, so only those rows
        // may be routed here.
        val item = items[position] as SearchResultItem.Me
        with((holder as SearchResultMeViewHolder).binding) {
            tvSearchResultName.text = item.user.displayName
            tvSearchResultUsername.text = item.user.userNameId
            with(ivSearchResultAvatar) {
                // A recycled view still holds the previous row's picture; clearing it keeps that
                // picture from showing while the new load runs.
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

    class SearchResultMeViewHolder(view: View) : ItemViewHolder(view) {
        val binding: ItemSearchResultMeBinding = ItemSearchResultMeBinding.bind(view)
    }
}
