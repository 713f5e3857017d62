// Stand-in for the Bitmoji kit's search tag listener type (callers only hand it on).
package com.dorberel.kit.sdk.bitmoji;

public interface OnBitmojiSearchTagSelectListener {}
