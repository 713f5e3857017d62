/*
 * Small UI helpers: localized texts from AppSettings, a thin wrapper around the dialog presenter's
 * confirm dialog, intent argument lookup, drawable lookup by name and opening a package's store
 * page.
 */
package app.util.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.remoteconfig.impl.AppSettings
import app.ui.dialog.DialogPresenter
import app.sybelio.android.repository.profile.UserRepository
import org.koin.core.get

/**
 * The localized text for [key], with each placeholder replaced; the key itself when no text exists.
 */
fun AppSettings.formatWithLocale(key: String, vararg args: Pair<String, Any?>): String =
    translate(key, key, *args)

/**
 * Screens reach the texts through the view model's profile repository too; they come from [AppSettings].
 */
fun UserRepository.formatWithLocale(key: String, vararg args: Pair<String, Any?>): String =
    get<AppSettings>().formatWithLocale(key, *args)

/**
 * A button is shown for each label given; each callback is optional.
 */
fun DialogPresenter.showAlertDialog(
    title: String,
    message: String,
    neutralText: String? = null,
    positiveText: String? = null,
    negativeText: String? = null,
    onNeutral: (() -> Unit)? = null,
    onPositive: (() -> Unit)? = null,
    onNegative: (() -> Unit)? = null,
) = showConfirmDialog(title, message, neutralText, positiveText, negativeText, onNeutral, onPositive, onNegative)

/**
 * Argument [index] of those IntentArgsBuilder.buildArgsIntent put into this intent.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Intent.getArgument(index: Int): T? =
    getBundleExtra("key".toIntentKey())?.get("arg$index".toBundleKey()) as T?

fun Context.findDrawableResByName(name: String): Int = resources.getIdentifier(name, "drawable", packageName)

/**
 * Opens the market details page for packageName. startActivity throws ActivityNotFoundException
 * when no installed app handles that URI.
 */
fun Context.openAppPage(packageName: String) =
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
