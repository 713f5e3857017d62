/*
 * Lists five singleton targets, each holding a fixed string in target whose casing varies, such as
 * "whatsApp" and "copypaste".
 */
package app.sybelio.android.entity

sealed class Target(val target: String) {
    object WhatsApp : app.sybelio.android.entity.Target("whatsApp")
    object IosMessenger : app.sybelio.android.entity.Target("iOSMessenger")
    object ShareSheet : app.sybelio.android.entity.Target("shareSheet")
    object CopyPaste : app.sybelio.android.entity.Target("copypaste")
    object Snapchat : app.sybelio.android.entity.Target("snapchat")
}
