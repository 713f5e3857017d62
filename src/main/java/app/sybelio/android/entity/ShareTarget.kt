/*
 * Lists seven share destinations as singleton objects; each exposes a fixed string through name,
 * and no two strings repeat.
 */
package app.sybelio.android.entity

sealed class ShareTarget(val name: String) {

    object WhatsApp : ShareTarget("whatsApp")

    object Snapchat : ShareTarget("snapChat")

    object Facebook : ShareTarget("facebook")

    object CopyPaste : ShareTarget("copyPaste")

    object Messanger : ShareTarget("messenger")

    object AndroidShareSheet : ShareTarget("androidShareSheet")

    object Undefined : ShareTarget("undefined")

}
