package app.util

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import app.util.common.AppUtils

import java.io.Serializable

object IntentArgsBuilder {

    /**
     * Packs positional args into a Bundle under keys built from "arg0", "arg1" and so on, by
     * position, and puts that Bundle in the intent as one extra.
     */
    fun buildArgsIntent(vararg args: Any?): Intent {
        val intent = Intent()
        if (args.isNotEmpty()) {
            val bundle = Bundle().apply {
                args.forEachIndexed { index, arg ->
                    when (arg) {
                        // Null args are skipped but still use up their index, so later args keep
                        // their positions.
                        null -> Unit
                        is Byte -> putByte(AppUtils.toBundleKey("arg$index"), arg)
                        is Short -> putShort(AppUtils.toBundleKey("arg$index"), arg)
                        is Int -> putInt(AppUtils.toBundleKey("arg$index"), arg)
                        is Long -> putLong(AppUtils.toBundleKey("arg$index"), arg)
                        is Float -> putFloat(AppUtils.toBundleKey("arg$index"), arg)
                        is Double -> putDouble(AppUtils.toBundleKey("arg$index"), arg)
                        is Char -> putChar(AppUtils.toBundleKey("arg$index"), arg)
                        is Boolean -> putBoolean(AppUtils.toBundleKey("arg$index"), arg)
                        is CharSequence -> putCharSequence(AppUtils.toBundleKey("arg$index"), arg)
                        is String -> putString(AppUtils.toBundleKey("arg$index"), arg)
                        is Parcelable -> putParcelable(AppUtils.toBundleKey("arg$index"), arg)
                        is Serializable -> putSerializable(AppUtils.toBundleKey("arg$index"), arg)
                        else -> throw IllegalArgumentException("Incorrect argument type = ${arg::class}")
                    }
                }
            }
            // With no args the intent carries no extra at all.
            intent.putExtra(AppUtils.toIntentKey("key"), bundle)
        }
        return intent
    }
}
