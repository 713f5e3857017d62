/*
 * Holds three nullable preference values; seenPhotos maps string keys to Long values.
 */
package app.sybelio.android.entity

data class Preferences(
    val publicCheckinIsOn: Boolean?,
    val publicCheckinMapIsOn: Boolean?,
    val seenPhotos: Map<String, Long>?
)
