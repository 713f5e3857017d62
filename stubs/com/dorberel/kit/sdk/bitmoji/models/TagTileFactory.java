// Stand-in for the Bitmoji kit's tag tile factory: bound to the context it draws tiles in.
package com.dorberel.kit.sdk.bitmoji.models;

import android.content.Context;

public final class TagTileFactory {
    public final Context context;

    public TagTileFactory(Context context) { this.context = context; }
}
