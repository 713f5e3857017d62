// Stand-in for the Bitmoji kit's sticker model: the comic id it is reported under.
package com.dorberel.kit.sdk.bitmoji.models;

public final class Sticker {
    private final String comicId;

    public Sticker(String comicId) { this.comicId = comicId; }

    public String getComicId() { return comicId; }
}
