/*
 * Builds the ServerEvent metric payloads for the sticker picker. Each public method fills one
 * event-specific builder, attaches a common event base from createEventBase, and wraps the result
 * with wrapEventData. The event base joins the kit-wide base from KitEventBaseFactory with the
 * picker session id from SessionManager, so events built while no session is active carry no
 * session id. PickerUiConfig supplies the search bar and tag selector visibility that the open
 * event reports. SessionManager's start time yields the session length that the close event
 * reports.
 */
package com.dorberel.kit.sdk.bitmoji.metrics.business;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorberel.kit.sdk.bitmoji.dagger.scope.FragmentScope;
import com.dorberel.kit.sdk.bitmoji.ui.PickerUiConfig;
import com.dorberel.kit.sdk.core.metrics.business.KitEventBaseFactory;
import com.dorberel.kit.sdk.core.metrics.model.BitmojiKitCreateAvatarTap;
import com.dorberel.kit.sdk.core.metrics.model.BitmojiKitEventBase;
import com.dorberel.kit.sdk.core.metrics.model.BitmojiKitPermissionUpdate;
import com.dorberel.kit.sdk.core.metrics.model.BitmojiKitPermissionUpdateStatus;
import com.dorberel.kit.sdk.core.metrics.model.BitmojiKitPreviewIconChange;
import com.dorberel.kit.sdk.core.metrics.model.BitmojiKitSearch;
import com.dorberel.kit.sdk.core.metrics.model.BitmojiKitSearchBarConfiguration;
import com.dorberel.kit.sdk.core.metrics.model.BitmojiKitSearchTerm;
import com.dorberel.kit.sdk.core.metrics.model.BitmojiKitShare;
import com.dorberel.kit.sdk.core.metrics.model.BitmojiKitSnapchatLinkSuccess;
import com.dorberel.kit.sdk.core.metrics.model.BitmojiKitSnapchatLinkTap;
import com.dorberel.kit.sdk.core.metrics.model.BitmojiKitStickerPickerClose;
import com.dorberel.kit.sdk.core.metrics.model.BitmojiKitStickerPickerMount;
import com.dorberel.kit.sdk.core.metrics.model.BitmojiKitStickerPickerOpen;
import com.dorberel.kit.sdk.core.metrics.model.BitmojiKitStickerPickerView;
import com.dorberel.kit.sdk.core.metrics.model.BitmojiKitTagSelectorConfiguration;
import com.dorberel.kit.sdk.core.metrics.model.KitType;
import com.dorberel.kit.sdk.core.metrics.model.ServerEvent;
import com.dorberel.kit.sdk.core.metrics.model.ServerEventData;

import java.util.Date;
import java.util.List;

@FragmentScope
public final class BitmojiServerEventFactory {

  /**
   * Produces the kit-level part of every event base.
   */
  private final KitEventBaseFactory kitEventBaseFactory;
  /**
   * Read on each event for the current session id, and on close for the session start time.
   */
  private final SessionManager sessionManager;
  /**
   * Consulted only when building the picker open event.
   */
  private final PickerUiConfig pickerUiConfig;

  public BitmojiServerEventFactory(
      KitEventBaseFactory kitEventBaseFactory,
      SessionManager sessionManager,
      PickerUiConfig pickerUiConfig) {
    this.kitEventBaseFactory = kitEventBaseFactory;
    this.sessionManager = sessionManager;
    this.pickerUiConfig = pickerUiConfig;
  }

  public ServerEvent createShareEvent(
      @NonNull final String stickerId,
      final PickerSource pickerSource) {
    // The share category is always set, since every PickerSource value is built with a non-null
    // share category.
    final BitmojiKitShare.Builder bitmojiKitShareBuilder =
        new BitmojiKitShare.Builder()
            .bitmoji_kit_event_base(createEventBase(true))
            .sticker_id(stickerId)
            .share_category(pickerSource.getShareCategory());

    // The search category is added only when the source has one. POPULAR maps to null, so a share
    // from the popular list carries no search category, while a TEXT or AUTOCOMPLETE share does.
    if (pickerSource.getSearchCategory() != null) {
        bitmojiKitShareBuilder.search_category(pickerSource.getSearchCategory());
    }
    return wrapEventData(new ServerEventData.Builder()
        .bitmoji_kit_share(bitmojiKitShareBuilder.build())
        .build());
  }

  public ServerEvent createSnapchatLinkTapEvent() {
    return wrapEventData(new ServerEventData.Builder()
        .bitmoji_kit_snapchat_link_tap(new BitmojiKitSnapchatLinkTap.Builder()
            .bitmoji_kit_event_base(createEventBase(true))
            .build())
        .build());
  }

  public ServerEvent createSnapchatLinkSuccessEvent() {
    return wrapEventData(new ServerEventData.Builder()
        .bitmoji_kit_snapchat_link_success(new BitmojiKitSnapchatLinkSuccess.Builder()
            .bitmoji_kit_event_base(createEventBase(true))
            .build())
        .build());
  }

  /**
   * Passes false, so the mount event never carries a session id, even while a session is active.
   */
  public ServerEvent createStickerPickerMountEvent() {
    return wrapEventData(new ServerEventData.Builder()
        .bitmoji_kit_sticker_picker_mount(new BitmojiKitStickerPickerMount.Builder()
            .bitmoji_kit_event_base(createEventBase(false))
            .build())
        .build());
  }

  public ServerEvent createStickerPickerOpenEvent(
      @NonNull final BitmojiKitStickerPickerView stickerPickerView,
      @Nullable final String previewStickerId) {
    // Both visibility flags are turned into enum values as the event is built, so it reflects
    // PickerUiConfig at open time. A null previewStickerId is passed on as is.
    return wrapEventData(new ServerEventData.Builder()
        .bitmoji_kit_sticker_picker_open(new BitmojiKitStickerPickerOpen.Builder()
            .bitmoji_kit_event_base(createEventBase(true))
            .sticker_picker_view(stickerPickerView)
            .search_bar_configuration(pickerUiConfig.isSearchBarVisible() ?
                BitmojiKitSearchBarConfiguration.SEARCH_BAR_VISIBLE :
                BitmojiKitSearchBarConfiguration.SEARCH_BAR_HIDDEN)
            .tag_selector_configuration(pickerUiConfig.isTagSelectorVisible() ?
                BitmojiKitTagSelectorConfiguration.TAG_SELECTOR_VISIBLE :
                BitmojiKitTagSelectorConfiguration.TAG_SELECTOR_HIDDEN)
            .preview_icon_sticker_id(previewStickerId)
            .build())
        .build());
  }

  public ServerEvent createPreviewIconChangeEvent(
      @Nullable final String previewStickerId) {
    return wrapEventData(new ServerEventData.Builder()
        .bitmoji_kit_preview_icon_change(new BitmojiKitPreviewIconChange.Builder()
            .bitmoji_kit_event_base(createEventBase(true))
            .preview_sticker_id(previewStickerId)
            .build())
        .build());
  }

  public ServerEvent createStickerPickerCloseEvent(@NonNull final Date closeTime) {
    final BitmojiKitStickerPickerClose.Builder eventDataBuilder = new BitmojiKitStickerPickerClose.Builder()
            .bitmoji_kit_event_base(createEventBase(true));
    final Date sessionStart = sessionManager.getSessionStart();

    // The session start is null when no session is active; the duration is left out then.
    if (sessionStart != null) {
      // For example, a session started at 1,000 ms and closed at 16,000 ms reports 15,000. The
      // value is negative if closeTime is earlier than the start.
      eventDataBuilder.sticker_picker_session_duration_millis(closeTime.getTime() - sessionStart.getTime());
    }
    return wrapEventData(new ServerEventData.Builder()
            .bitmoji_kit_sticker_picker_close(eventDataBuilder.build())
            .build());
  }

  public ServerEvent createAvatarTapEvent() {
    return wrapEventData(new ServerEventData.Builder()
        .bitmoji_kit_create_avatar_tap(new BitmojiKitCreateAvatarTap.Builder()
            .bitmoji_kit_event_base(createEventBase(true))
            .build())
        .build());
  }

  /**
   * Creates an event for searching from a search bar.
   * @param searchTerms The tracked search terms
   * @return The event
   */
  public ServerEvent createSearchEvent(@NonNull final List<BitmojiKitSearchTerm> searchTerms) {
    return wrapEventData(new ServerEventData.Builder()
        .bitmoji_kit_search(new BitmojiKitSearch.Builder()
            .bitmoji_kit_event_base(createEventBase(true))
            .search_terms(searchTerms)
            .build())
        .build());
  }

  public ServerEvent createPermissionUpdateEvent(
      @NonNull final BitmojiKitPermissionUpdateStatus bitmojiKitPermissionUpdateStatus) {
    return wrapEventData(new ServerEventData.Builder()
        .bitmoji_kit_permission_update(new BitmojiKitPermissionUpdate.Builder()
            .bitmoji_kit_event_base(createEventBase(true))
            .status(bitmojiKitPermissionUpdateStatus)
            .build())
        .build());
  }

  /**
   * Every public method ends here, so each ServerEvent wraps a single ServerEventData that has one
   * event field filled.
   */
  private static ServerEvent wrapEventData(final ServerEventData eventData) {
    return new ServerEvent.Builder().event_data(eventData).build();
  }

  /**
   * The kit base is tagged BITMOJI_KIT with the version string given below. The picker session id
   * is added only when the flag is true and SessionManager currently has a session id.
   */
  private BitmojiKitEventBase createEventBase(final boolean shouldAddSessionIdIfPresent) {
    final BitmojiKitEventBase.Builder eventBaseBuilder = new BitmojiKitEventBase.Builder()
        .kit_event_base(
            kitEventBaseFactory.createKitEventBase(KitType.BITMOJI_KIT, "1.6.5"));
    final String sessionId = sessionManager.getSessionId();
    // With the flag true but no active session, the id is left unset and no error is raised.
    if (shouldAddSessionIdIfPresent && sessionId != null) {
      eventBaseBuilder.sticker_picker_session_id(sessionManager.getSessionId());
    }
    return eventBaseBuilder.build();
  }
}
