/*
 * Turns a type string into one of two singleton sticker types.
 */
package app.sybelio.android.entity

sealed class StickerType {
    object FullScreen : StickerType()
    object Dynamic : StickerType()

    companion object {
        private const val TYPE_DYNAMIC = "dynamic"
        private const val TYPE_FULL_SCREEN = "fullscreen"

        /**
         * Matching is exact and case-sensitive: "dynamic" gives Dynamic, while "Dynamic" throws
         * IllegalArgumentException.
         */
        fun instanceByType(type: String): StickerType = when (type) {
            TYPE_FULL_SCREEN -> FullScreen
            TYPE_DYNAMIC -> Dynamic
            else -> throw IllegalArgumentException("Unknown Sticker type")
        }
    }
}
