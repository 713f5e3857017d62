// Stand-in for Snap Kit's KitType metrics enum: the values the picker reports.
package com.dorberel.kit.sdk.core.metrics.model;

public enum KitType { BITMOJI_KIT }
