package com.dorberel.kit.sdk.bitmoji.metrics.business;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorberel.kit.sdk.core.metrics.model.BitmojiKitSearchCategory;
import com.dorberel.kit.sdk.core.metrics.model.BitmojiKitShareCategory;

/**
 * Where a sticker was picked from, with the search and share categories reported for it.
 */
public enum PickerSource {
    /**
     * Popular picks have no search category; the others all report the search share category.
     */
    POPULAR(
            null,
            BitmojiKitShareCategory.POPULAR
    ),

    TEXT(
            BitmojiKitSearchCategory.TEXT,
            BitmojiKitShareCategory.SEARCH
    ),


    SEED_SEARCH(
            BitmojiKitSearchCategory.SEED_SEARCH,
            BitmojiKitShareCategory.SEARCH
    ),

    AUTOCOMPLETE(
            BitmojiKitSearchCategory.AUTOCOMPLETE,
            BitmojiKitShareCategory.SEARCH
    ),

    PROGRAMMED_PILLS(
            BitmojiKitSearchCategory.PROGRAMMED_PILLS,
            BitmojiKitShareCategory.SEARCH
    );

    /**
     * The search category used in the metric payload.
     */
    @Nullable
    private BitmojiKitSearchCategory mSearchCategory;

    /**
     * The share category used in the metric payload.
     */
    @NonNull
    private BitmojiKitShareCategory mShareCategory;

    PickerSource(
            @Nullable final BitmojiKitSearchCategory searchCategory,
            @NonNull final BitmojiKitShareCategory shareCategory
    ) {
        mSearchCategory = searchCategory;
        mShareCategory = shareCategory;
    }

    @Nullable
    public BitmojiKitSearchCategory getSearchCategory() {
        return mSearchCategory;
    }

    public BitmojiKitShareCategory getShareCategory() {
        return mShareCategory;
    }
}
