// Stand-in for the Bitmoji kit's listener told which sticker the user picked.
package com.dorberel.kit.sdk.bitmoji;

import android.graphics.drawable.Drawable;

public interface OnBitmojiSelectedListener {
    void onBitmojiSelected(String imageUrl, Drawable previewDrawable);
}
