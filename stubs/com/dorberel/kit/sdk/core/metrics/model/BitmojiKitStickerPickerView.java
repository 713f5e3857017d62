// Stand-in for Snap Kit's BitmojiKitStickerPickerView metrics enum (no value is named by the callers).
package com.dorberel.kit.sdk.core.metrics.model;

public enum BitmojiKitStickerPickerView {}
