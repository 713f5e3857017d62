/*
 * Activity helpers for opening a URL, copying plain text to the clipboard and hiding the keyboard.
 */
package app.ui.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.util.common.hideKeyboard

/**
 * Throws ActivityNotFoundException if no installed app handles the VIEW intent for this URI.
 */
fun FragmentActivity.browse(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

fun Activity.copyText(text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    val clip = ClipData.newPlainText("copied text", text)
    clipboard.setPrimaryClip(clip)
}

fun Activity.hideKeyboard() {
    // With nothing focused, a fresh View stands in so hideKeyboard still receives a view.
    val view = currentFocus ?: View(this)
    hideKeyboard(view)
}
