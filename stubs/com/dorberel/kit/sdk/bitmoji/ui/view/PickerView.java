// Stand-in for the Bitmoji kit's sticker picker view type (callers only hand it on).
package com.dorberel.kit.sdk.bitmoji.ui.view;

public interface PickerView {}
