// Stand-in for Snap Kit's BitmojiKitTagSelectorConfiguration metrics enum: the values the picker reports.
package com.dorberel.kit.sdk.core.metrics.model;

public enum BitmojiKitTagSelectorConfiguration { TAG_SELECTOR_VISIBLE, TAG_SELECTOR_HIDDEN }
