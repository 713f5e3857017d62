/*
 * Binds a friend search result, showing the display name, the user-name id and an avatar loaded
 * with Coil. Holders are reused across results. For that reason the avatar view is cleared before
 * each load, and cancelLoading is called on it when the holder is recycled, so a picture from an
 * earlier result should not carry into a later row.
 */
package app.sybelio.android.ui.socialmedia

import android.view.View
import android.view.ViewGroup
import app.sybelio.android.binding.ItemSearchResultFriendBinding
import app.sybelio.android.entity.list_item.SearchResultItem
import app.sybelio.android.friend.event.EventBus
import app.ui.util.inflate
import app.dopamine.android.R
import coil.load
import coil.transform.CircleCropTransformation
import app.multitype.DiffItem
import app.multitype.ItemDelegate
import app.multitype.ItemViewHolder
import app.util.common.cancelLoading
import kotlin.reflect.KClass

class SearchResultItemView(
  bus: EventBus,
  val type: KClass<*> = SearchResultItem.Friend::class,
  override val layoutRes: Int = R.layout.item_search_result_friend
) : ItemDelegate() {

  override fun onCreateViewHolder(parent: ViewGroup): ItemViewHolder =
    SearchResultHolder(parent.inflate(layoutRes))

  /**
   * This runs before the holder is rebound to another result, so the avatar view's request is
   * dealt with while it still belongs to the old row.
   */
  override fun onViewRecycled(holder: ItemViewHolder) {
    (holder as SearchResultHolder).binding.ivSearchResultAvatar.cancelLoading()
  }

  override fun onBindViewHolder(
    items: List<DiffItem>,
    position: Int,
    holder: ItemViewHolder
  ) {
    val item = items[position] as SearchResultItem.Friend
    val binding = (holder as SearchResultHolder).binding
    binding.tvSearchResultName.text = item.user.displayName
    binding.tvSearchResultUsername.text = item.user.userNameId

    // Clearing the drawable first keeps the previous user's picture from showing while the new
    // request runs.
    binding.ivSearchResultAvatar.setImageDrawable(null)
    val avatar = item.user.avatar
    // Without an avatar, the placeholder itself is loaded, uncropped. With one, the placeholder
    // shows until the circle-cropped image arrives.
    if (avatar == null) {
      binding.ivSearchResultAvatar.load(R.drawable.ic_user_placeholder_high_contrast)
    } else {
      binding.ivSearchResultAvatar.load(avatar) {
        placeholder(R.drawable.ic_user_placeholder_high_contrast)
        transformations(CircleCropTransformation())
      }
    }
  }

  class SearchResultHolder(view: View) : ItemViewHolder(view) {

    val binding = ItemSearchResultFriendBinding.bind(view)
  }
}
