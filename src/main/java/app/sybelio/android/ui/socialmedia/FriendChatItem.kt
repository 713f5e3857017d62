/*
 * Renders friend chat rows: a full bind fills the name, avatar, last message, time and activity
 * icon, while payload binds refresh only the parts that changed. Each ChatViewHolder owns the view
 * binding and the bind methods that all three bind paths call. Its click listeners post chat or
 * story events to the shared bus.
 */
package app.sybelio.android.ui.socialmedia

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.binding.ItemFriendChatBinding
import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.entity.list_item.FriendItem.Chat
import app.sybelio.android.entity.list_item.FriendItem.Payload
import app.sybelio.android.friend.event.EventBus
import app.sybelio.android.friend.event.FriendEvent
import app.sybelio.android.utils.views.image.BorderTransformation
import app.dopamine.android.R
import app.multitype.DiffItem
import app.multitype.ItemDelegate
import app.multitype.ItemViewHolder
import app.ui.util.formattedTime
import app.ui.util.inflate
import app.util.common.items
import app.util.common.memoryCacheKey
import coil.clear
import coil.load
import kotlin.reflect.KClass
import org.koin.core.KoinComponent

class FriendChatItem(
   private val bus: EventBus,
   val itemType: KClass<*> = FriendItem.Chat::class,
   override val layoutRes: Int = R.layout.item_friend_chat
) : ItemDelegate(), KoinComponent {

   override fun onCreateViewHolder(parent: ViewGroup) = ChatViewHolder(parent.inflate(layoutRes), bus)

   /**
    * Cancels pending image loads on recycle, so a request started for an earlier friend cannot
    * finish into a row now showing someone else.
    */
   override fun onViewRecycled(viewHolder: ItemViewHolder) {
      (viewHolder as ChatViewHolder).binding.run {
         ivFriendPortrait.clear()
         ivFriendActivity.clear()
      }
   }

   override fun onBindViewHolder(items: List<DiffItem>, position: Int, viewHolder: ItemViewHolder) {
      val item = items[position] as Chat
      (viewHolder as ChatViewHolder).run {
         // Both images are blanked first so a reused row does not show the previous friend's
         // pictures while the new loads run.
         binding.ivFriendPortrait.setImageDrawable(null)
         binding.ivFriendActivity.setImageDrawable(null)
         bindName(item)
         bindAvatar(item)
         bindTime(item)
         bindActivity(item)
      }
   }

   /**
    * Story and Avatar share bindAvatar because story state decides the portrait border and the
    * story tap area. ChatMetadata rebinds both the last message, which bindActivity sets, and the
    * time.
    */
   override fun onBindViewHolderPartial(items: List<DiffItem>, position: Int, viewHolder: ItemViewHolder, payload: Any) {
      val item = items[position] as Chat
      (viewHolder as ChatViewHolder).run {
         when (payload) {
            Payload.Timestamp -> bindTime(item)
            Payload.ActivityType -> bindActivity(item)
            Payload.Story, Payload.Avatar -> bindAvatar(item)
            Payload.DisplayName -> bindName(item)
            Payload.ChatMetadata -> {
               bindActivity(item)
               bindTime(item)
            }
         }
      }
   }

   /**
    * After the superclass runs, only the first matching payload in the order below is rebound; a
    * list holding both Timestamp and DisplayName refreshes only the time.
    */
   override fun onBindViewHolderPayloads(items: List<DiffItem>, position: Int, viewHolder: ItemViewHolder, payloads: List<Any>) {
      super.onBindViewHolderPayloads(items, position, viewHolder, payloads)
      val item = items[position] as Chat
      (viewHolder as ChatViewHolder).run {
         when {
            payloads.contains(Payload.Timestamp) -> bindTime(item)
            payloads.contains(Payload.ActivityType) -> bindActivity(item)
            payloads.contains(Payload.Avatar) -> bindAvatar(item)
            payloads.contains(Payload.Story) -> bindAvatar(item)
            payloads.contains(Payload.DisplayName) -> bindName(item)
            payloads.contains(Payload.ChatMetadata) -> {
               bindActivity(item)
               bindTime(item)
            }
         }
      }
   }

   class ChatViewHolder(
      view: View,
      bus: EventBus
   ) : ItemViewHolder(view) {
      val binding: ItemFriendChatBinding = ItemFriendChatBinding.bind(view)

      /**
       * One filtering Paint per holder, passed to every border transformation that bindAvatar
       * builds.
       */
      private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

      init {
         binding.root.setOnClickListener {
            // NO_ID as an Int is -1, the value a holder without an adapter position reports. The
            // range check also skips stale positions, e.g. position 5 with 3 items posts nothing.
            if (adapterPosition != RecyclerView.NO_ID.toInt()) {
               val items = this.items
               if (items != null && adapterPosition >= 0 && adapterPosition < items.size) {
                  val item = items[adapterPosition] as Chat
                  bus.post(FriendEvent.FriendChat(item))
               }
            }
         }
         // Tapping the portrait area posts a story event instead of a chat event; bindAvatar shows
         // this area only for an active story.
         binding.viewActivityAndPortrait.setOnClickListener {
            if (adapterPosition != RecyclerView.NO_ID.toInt()) {
               val items = this.items
               if (items != null && adapterPosition >= 0 && adapterPosition < items.size) {
                  val item = items[adapterPosition] as Chat
                  bus.post(FriendEvent.StoryFriendChat(item))
               }
            }
         }
      }

      fun bindActivity(item: Chat) {
         val friendUser = item.user
         val chatMetadata = item.chatMetadata
         val activityType = friendUser.activityType
         // A null chatMetadata clears the last-message text instead of keeping the old one.
         binding.tvFriendLastMessage.text = chatMetadata?.message

         // Full opacity needs both an image URL and an active check-in. A URL with an inactive
         // check-in still falls back to ic_glass at half alpha.
         if (activityType?.imageUrl != null && friendUser.isActiveCheckin) {
            binding.ivFriendActivity.load(activityType.imageUrl)
            binding.ivFriendActivity.alpha = 1f
         } else {
            binding.ivFriendActivity.load(R.drawable.ic_glass)
            binding.ivFriendActivity.alpha = 0.5f
         }
      }

      fun bindAvatar(item: Chat) {
         val friendUser = item.user
         val url = friendUser.avatar
         // Resetting before loading means a null avatar URL leaves the portrait empty rather than
         // showing an earlier image.
         binding.ivFriendPortrait.setImageDrawable(null)
         binding.ivFriendPortrait.clear()

         if (url != null) {
            binding.ivFriendPortrait.load(url) {
               error(R.drawable.ic_user_placeholder_high_contrast)
               // The border width is 2 dp in pixels, e.g. 6 px at density 3. The third flag is
               // true only for an active story the user has not viewed.
               transformations(
                  BorderTransformation(
                     binding.root.context.resources.displayMetrics.density * 2f,
                     false,
                     friendUser.isActiveStory && !friendUser.didUserViewStory,
                     paint,
                     binding.root.context,
                     friendUser.hashCode()
                  )
               )
               memoryCacheKey(friendUser.memoryCacheKey)
            }
         }

         binding.viewActivityAndPortrait.visibility = if (friendUser.isActiveStory) View.VISIBLE else View.GONE
      }

      fun bindName(item: Chat) {
         val friendUser = item.user
         binding.tvFriendName.text = friendUser.displayName
      }

      fun bindTime(item: Chat) {
         val chatMetadata = item.chatMetadata
         // Missing metadata or timestamp sets the text to null, clearing the previous row's time.
         val formattedDate = chatMetadata?.timestamp?.formattedTime()
         binding.tvFriendTime.text = formattedDate
      }
   }
}
