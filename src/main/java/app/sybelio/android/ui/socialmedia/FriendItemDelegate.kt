/*
 * Renders one friend row in a multi-type RecyclerView list and turns taps on it into events on an
 * EventBus. The delegate creates a FriendViewHolder per row. On a full bind it clears both images
 * and runs every bind method. On a payload update it reruns only the bind method that the payload
 * names. The holder fills in the name, an avatar with a story border, distance in local units, the
 * caption, the relative time and the current activity, and its click listeners post
 * FriendEvent.Friend or FriendEvent.StoryFriend for the item at the holder's current adapter
 * position.
 */
package app.sybelio.android.ui.socialmedia

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.entity.list_item.FriendItem.Friend
import app.sybelio.android.entity.list_item.FriendItem.Payload
import app.sybelio.android.friend.event.EventBus
import app.sybelio.android.friend.event.FriendEvent
import app.sybelio.android.utils.views.image.BorderTransformation
import app.dopamine.android.R
import app.sybelio.android.binding.ItemFriendBinding
import app.multitype.DiffItem
import app.multitype.ItemDelegate
import app.multitype.ItemViewHolder
import app.remoteconfig.impl.AppSettings
import app.ui.util.inflate
import app.util.common.clearImageRequest
import app.util.common.formatWithLocale
import app.util.common.items
import app.util.common.memoryCacheKey
import coil.load
import java.text.DecimalFormat
import java.util.Locale
import kotlin.reflect.KClass
import org.koin.core.KoinComponent
import org.koin.core.inject

class FriendItemDelegate(
    private val bus: EventBus,
    private val itemType: KClass<Friend> = Friend::class,
    @LayoutRes override val layoutRes: Int = R.layout.item_friend
) :
    ItemDelegate(), KoinComponent {
    /**
     * Injected lazily through Koin, so it is resolved on the first onCreateViewHolder call and
     * then shared by every holder this delegate creates.
     */
    private val remoteConfig by inject<AppSettings>()

    override fun onCreateViewHolder(parent: ViewGroup): ItemViewHolder =
        FriendViewHolder(
            parent.inflate(layoutRes), bus, remoteConfig
        )

    /**
     * Cancels pending image loads on both image views, so a slow result for the row's previous
     * item cannot land on the recycled row.
     */
    override fun onViewRecycled(holder: ItemViewHolder) {
        (holder as FriendViewHolder).let { vh ->
            vh.binding.ivFriendPortrait.clearImageRequest()
            vh.binding.ivFriendActivity.clearImageRequest()
        }
    }

    override fun onBindViewHolder(
        items: List<DiffItem>,
        position: Int,
        holder: ItemViewHolder
    ) {
        // The cast assumes the adapter routes only Friend items to this delegate; any other item
        // type throws ClassCastException here.
        val item = items[position] as Friend
        (holder as FriendViewHolder).let { vh ->
        	vh.binding.ivFriendPortrait.setImageDrawable(null)
        	vh.binding.ivFriendActivity.setImageDrawable(null)
            vh.bindName(item)
            vh.bindAvatar(item)
            vh.bindDistance(item)
            vh.bindCaption(item)
            vh.bindDate(item)
            vh.bindActivity(item)
        }
    }

    /**
     * Handles a single payload. Avatar and Story both rerun bindAvatar, because the portrait
     * border and the story view's visibility depend on the story state. A payload not listed here
     * changes nothing.
     */
    override fun onBindViewHolderPartial(
        items: List<DiffItem>,
        position: Int,
        holder: ItemViewHolder,
        payload: Any
    ) {
        val item = items[position] as Friend
        (holder as FriendViewHolder).let { vh ->
            when (payload) {
                Payload.RelativeTime -> {
                    vh.bindDate(item)
                }
                Payload.ActivityType -> {
                    vh.bindActivity(item)
                }
                Payload.Avatar -> {
                    vh.bindAvatar(item)
                }
                Payload.Story -> {
                    vh.bindAvatar(item)
                }
                Payload.DisplayName -> {
                    vh.bindName(item)
                }
                Payload.Distance -> {
                    vh.bindDistance(item)
                }
                Payload.Caption -> {
                    vh.bindCaption(item)
                }
            }
        }
    }

    /**
     * After the base handling, the branches are tested in the order shown and the when stops at
     * the first match, so one part is rebound per call; a list holding both DisplayName and
     * Distance reruns only bindName.
     */
    override fun onBindViewHolderPayloads(
        items: List<DiffItem>,
        position: Int,
        holder: ItemViewHolder,
        payloads: List<Any>
    ) {
        super.onBindViewHolderPayloads(items, position, holder, payloads)
        val item = items[position] as Friend
        (holder as FriendViewHolder).let { vh ->
            when {
                payloads.contains(Payload.RelativeTime) -> {
                    vh.bindDate(item)
                }
                payloads.contains(Payload.ActivityType) -> {
                    vh.bindActivity(item)
                }
                payloads.contains(Payload.Avatar) -> {
                    vh.bindAvatar(item)
                }
                payloads.contains(Payload.Story) -> {
                    vh.bindAvatar(item)
                }
                payloads.contains(Payload.DisplayName) -> {
                    vh.bindName(item)
                }
                payloads.contains(Payload.Distance) -> {
                    vh.bindDistance(item)
                }
                payloads.contains(Payload.Caption) -> {
                    vh.bindCaption(item)
                }
            }
        }
    }

    class FriendViewHolder(view: View, private val bus: EventBus, remoteConfig: AppSettings) :
        ItemViewHolder(view) {
        /**
         * Read once when the holder is built, so a later remote config change is only seen by
         * holders created after it.
         */
        private val notDrinkingText: String =
            remoteConfig.formatWithLocale("not_drinking")

        // Paint handed to the portrait's border transformation.
        private val paint: Paint = Paint(Paint.FILTER_BITMAP_FLAG)

        /**
         * The listeners are attached once per holder and look up the item when tapped, so they
         * stay correct after the holder is rebound to another position. Kind 0 on the row root
         * posts a friend event, and kind 1 on the activity and portrait view posts a story event.
         */
        val binding = ItemFriendBinding.bind(view).apply {
            root.setOnClickListener(ItemClickListener(0, this@FriendViewHolder))
            viewActivityAndPortrait.setOnClickListener(ItemClickListener(1, this@FriendViewHolder))
        }

        /**
         * Picks the activity text. A null activity shows the remote-config text. A custom name
         * with customActivityOmitsVerb shows the custom name alone. A custom name without that
         * flag shows the verb, a space and the name. With no custom name, pushText is shown with
         * the "[name]" placeholder removed, so "[name] is out" becomes "is out".
         */
        fun bindActivity(item: Friend) {

            val activityType = item.user.activityType
            // Only the language code, such as "en", is passed to getLocalizedText.
            val locale = Locale.getDefault().language
            binding.tvFriendActivity.text = when {
                activityType == null -> notDrinkingText
                else -> {
                    val customActivityName = item.user.customActivityNames?.get(activityType.id)

                    when {
                        customActivityName == null || !activityType.customActivityOmitsVerb ->
                            buildString {
                                if (customActivityName != null) {
                                    append(activityType.verb.getLocalizedText(locale))
                                    append(" ")
                                    append(customActivityName)
                                } else {
                                    append(
                                        activityType.pushText.getLocalizedText(locale)
                                            .replace("[name] ", "")
                                            .replace("[name]", "")
                                    )
                                }
                            }
                        else -> customActivityName
                    }
                }
            }
            // The non-null check on imageUrl also smart-casts activityType, so the next line can
            // use it without a null check. The fallback glass icon at half opacity marks a friend
            // with no active check-in or no activity image.
            if (activityType?.imageUrl != null && item.user.isActiveCheckin) {
                binding.ivFriendActivity.load(activityType.imageUrl)
                binding.ivFriendActivity.alpha = 1f
            } else {
                binding.ivFriendActivity.load(R.drawable.ic_glass)
                binding.ivFriendActivity.alpha = .5f
            }
        }

        /**
         * The portrait is cleared and its pending request cancelled before a new load. When avatar
         * is null, load is never called, so the view stays empty rather than showing the
         * placeholder.
         */
        fun bindAvatar(item: Friend) {
            item.user.avatar.let {
                binding.ivFriendPortrait.apply {
                	setImageDrawable(null)
                    clearImageRequest()
                    it?.let {
                        load(it) {
                            placeholder(R.drawable.ic_user_placeholder_high_contrast)
                            // The border is highlighted only while the story is active and not yet
                            // viewed by the user. The stroke width is converted from dp to px: at
                            // density 3, 2dp gives 6 px.
                            transformations(
                                BorderTransformation(
                                    // 2dp stroke width
                                    binding.root.context.resources.displayMetrics.density * 2f,
                                    false,
                                    item.user.isActiveStory && !item.user.didUserViewStory,
                                    paint,
                                    binding.root.context,
                                    item.user.hashCode()
                                )
                            )
                            memoryCacheKey(item.user.memoryCacheKey)
                        }
                    } // Setting the profile picture of the user

                }
            }
            // Show the story view only if the friend has an active story.
            binding.viewActivityAndPortrait.isVisible = item.user.isActiveStory
        }

        /**
         * The text is always assigned, and the view is hidden when the caption is null or "".
         */
        fun bindCaption(item: Friend) {
            binding.tvFriendCaption.apply {
                text = item.user.caption
                isVisible = !item.user.caption.isNullOrEmpty()
            }
        }

        fun bindName(item: Friend) {
            binding.tvFriendName.text = item.user.displayName
        }

        /**
         * Chooses units from the default locale's three-letter country code, compared
         * case-insensitively. Kilometres are shown above 1000 m with at most two decimals, so 1534
         * m gives "1.53". Exactly 1000 m is not above 1 km and gives "1000" metres, and 850 m
         * gives "850". In miles, 1609 m gives "1".
         */
        fun bindDistance(item: Friend) {
            val distanceMeters = item.user.distanceMeters
            binding.tvFriendDistance.apply {
                isVisible = distanceMeters != null
                text =
                    if (distanceMeters == null) {
                        null
                    } else {
                        // isO3Country throws when the locale has no three-letter country code;
                        // that case falls to null here, so the view stays visible with no text.
                        val country = try {
                            Locale.getDefault().isO3Country.toString()
                        } catch (e: Exception) {
                            null
                        }
                        when { // Burma and the USA use miles
                            country == null -> null
                            !(country.contentEquals(
                                "mmr",
                                true
                            ) || country.contentEquals("usa", true)) ->
                                if (distanceMeters / DISTANCE_METRES > 1) itemView.context.getString(
                                    R.string.kilometers,
                                    DecimalFormat(DISTANCE_PATTERN).format(
                                        distanceMeters / DISTANCE_METRES
                                    )
                                ) else
                                    itemView.context.getString(
                                        R.string.meters,
                                        DecimalFormat(DISTANCE_METER_PATTERN).format(
                                            distanceMeters
                                        )
                                    )
                            else -> {
                                itemView.context.getString(
                                    R.string.miles,
                                    DecimalFormat(DISTANCE_PATTERN).format(distanceMeters * DISTANCE_MILE_RATIO)
                                )
                            }
                        }
                    }
            }
        }

        /**
         * Shows the relative time precomputed on the user; the RelativeTime payload reruns only
         * this method.
         */
        fun bindDate(item: Friend) {
            binding.tvFriendDate.text = item.user.relativeTime
        }

        /**
         * Rejects clicks while the holder has no adapter position, such as during removal
         * animations, and positions outside the holder's items, so a stale tap never indexes past
         * the list.
         */
        class ItemClickListener(
            private val kind: Int,
            private val viewHolder: FriendViewHolder
        ) : View.OnClickListener {
            override fun onClick(view: View) {
                when (kind) {
                    0 -> {
                        if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) {
                            val items = viewHolder.items
                            if (items != null && viewHolder.adapterPosition in items.indices) {
                                val item = items[viewHolder.adapterPosition] as Friend
                                viewHolder.bus.post(FriendEvent.Friend(item))
                            }
                        }
                    }
                    1 -> {
                        if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) {
                            val items = viewHolder.items
                            if (items != null && viewHolder.adapterPosition in items.indices) {
                                val item = items[viewHolder.adapterPosition] as Friend
                                viewHolder.bus.post(FriendEvent.StoryFriend(item))
                            }
                        }
                    }
                    else -> throw NullPointerException()
                }
            }
        }

        /**
         * DISTANCE_MILE_RATIO converts metres to miles, and the "##" pattern prints whole metres
         * with no decimals.
         */
        companion object {
            private const val DISTANCE_METRES = 1000f
            private const val DISTANCE_PATTERN = "##.##"
            private const val DISTANCE_METER_PATTERN = "##"
            private const val DISTANCE_MILE_RATIO = 0.0006213711
        }
    }
}
