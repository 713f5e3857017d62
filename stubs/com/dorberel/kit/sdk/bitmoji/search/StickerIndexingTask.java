// Stand-in for the Bitmoji kit's sticker indexing task: only its listener type is used.
package com.dorberel.kit.sdk.bitmoji.search;

public final class StickerIndexingTask {
    public interface OnIndexCompleteListener {}
}
