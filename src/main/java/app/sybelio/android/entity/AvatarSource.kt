/*
 * Avatar origin kinds with their source string; Undefined carries null.
 */
package app.sybelio.android.entity

sealed class AvatarSource (val source: String? = null) {
    object Snapchat: AvatarSource("snapchat")
    object Custom: AvatarSource("custom")
    object Undefined: AvatarSource(null)
}
