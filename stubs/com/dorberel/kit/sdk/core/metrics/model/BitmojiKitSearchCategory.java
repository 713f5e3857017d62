// Stand-in for Snap Kit's BitmojiKitSearchCategory metrics enum: the values the picker reports.
package com.dorberel.kit.sdk.core.metrics.model;

public enum BitmojiKitSearchCategory { TEXT, SEED_SEARCH, AUTOCOMPLETE, PROGRAMMED_PILLS }
