// Stand-in for the Bitmoji kit's search focus listener type (callers only hand it on).
package com.dorberel.kit.sdk.bitmoji;

public interface OnBitmojiSearchFocusChangeListener {}
