// Stand-in for the Bitmoji kit's picker settings: whether the search bar and tag selector show.
package com.dorberel.kit.sdk.bitmoji.ui;

public final class PickerUiConfig {
    private final boolean searchBarVisible;
    private final boolean tagSelectorVisible;

    public PickerUiConfig(boolean searchBarVisible, boolean tagSelectorVisible) {
        this.searchBarVisible = searchBarVisible;
        this.tagSelectorVisible = tagSelectorVisible;
    }

    public boolean isSearchBarVisible() { return searchBarVisible; }

    public boolean isTagSelectorVisible() { return tagSelectorVisible; }
}
