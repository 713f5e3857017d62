// Stand-in for Snap Kit's BitmojiKitSearchBarConfiguration metrics enum: the values the picker reports.
package com.dorberel.kit.sdk.core.metrics.model;

public enum BitmojiKitSearchBarConfiguration { SEARCH_BAR_VISIBLE, SEARCH_BAR_HIDDEN }
