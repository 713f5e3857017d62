package com.dorberel.kit.sdk.bitmoji.metrics.business;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorberel.kit.sdk.bitmoji.dagger.scope.FragmentScope;
import com.dorberel.kit.sdk.core.metrics.model.BitmojiKitSearchTerm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Tracks the sequence of search terms in order between sends that a user entered while in the
 * picker.
 */
@FragmentScope
public final class SearchTermTracker {
    private List<BitmojiKitSearchTerm> searchTerms = new ArrayList<>();

    // Only used to skip recording the same search term twice in a row
    @Nullable
    private BitmojiKitSearchTerm lastSearchTerm = null;

    public SearchTermTracker() {

    }

    /**
     * Hands over the current list and starts a new one, so the caller owns the returned list.
     */
    public List<BitmojiKitSearchTerm> drainSearchTerms() {
        final List<BitmojiKitSearchTerm> searchTerms = this.searchTerms;
        this.searchTerms = new ArrayList<>();
        return searchTerms;
    }

    public boolean hasNoSearchTerms() {
        return searchTerms.isEmpty();
    }

    public void recordSearchTerm(PickerSource searchCategory, @NonNull String searchValue) {
        final BitmojiKitSearchTerm searchTerm = new BitmojiKitSearchTerm.Builder()
                .category(searchCategory.getSearchCategory())
                .value(searchValue)
                .build();

        // A term equal to the previous recorded one is skipped, as are all seed searches;
        // lastSearchTerm survives draining, so a repeat after a send is still skipped.
        if (searchTerm.equals(lastSearchTerm)
                || Objects.equals(searchCategory, PickerSource.SEED_SEARCH)) {
            return;
        }

        searchTerms.add(searchTerm);
        lastSearchTerm = searchTerm;
    }
}
