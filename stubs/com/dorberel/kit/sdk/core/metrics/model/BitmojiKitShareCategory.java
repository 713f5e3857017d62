// Stand-in for Snap Kit's BitmojiKitShareCategory metrics enum: the values the picker reports.
package com.dorberel.kit.sdk.core.metrics.model;

public enum BitmojiKitShareCategory { POPULAR, SEARCH }
