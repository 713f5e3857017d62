// Stand-in for the Bitmoji kit's fragment Dagger module: hands out the picker's views and listeners it was given.
package com.dorberel.kit.sdk.bitmoji;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.dorberel.kit.sdk.bitmoji.models.TagTileFactory;
import com.dorberel.kit.sdk.bitmoji.search.StickerIndexingTask;
import com.dorberel.kit.sdk.bitmoji.ui.view.PickerView;

public final class FragmentModule {
    private final PickerView primaryView;
    private final PickerView secondaryView;
    private final StickerIndexingTask.OnIndexCompleteListener indexCompleteListener;
    private final OnBitmojiSearchFocusChangeListener focusChangeListener;
    private final OnBitmojiSearchTagSelectListener tagSelectListener;

    public FragmentModule(PickerView primaryView, PickerView secondaryView,
                          StickerIndexingTask.OnIndexCompleteListener indexCompleteListener,
                          OnBitmojiSearchFocusChangeListener focusChangeListener,
                          OnBitmojiSearchTagSelectListener tagSelectListener) {
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.indexCompleteListener = indexCompleteListener;
        this.focusChangeListener = focusChangeListener;
        this.tagSelectListener = tagSelectListener;
    }

    public static Handler provideHandler() { return new Handler(Looper.getMainLooper()); }

    public PickerView getPrimaryView() { return primaryView; }

    public PickerView getSecondaryView() { return secondaryView; }

    public StickerIndexingTask.OnIndexCompleteListener getIndexCompleteListener() { return indexCompleteListener; }

    public OnBitmojiSearchFocusChangeListener getFocusChangeListener() { return focusChangeListener; }

    public OnBitmojiSearchTagSelectListener getTagSelectListener() { return tagSelectListener; }

    public TagTileFactory createTagTileFactory(Context context) { return new TagTileFactory(context); }
}
