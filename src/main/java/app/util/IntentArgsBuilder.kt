/*
 * Packs positional arguments into a Bundle, then wraps that bundle as a single extra of a new
 * Intent under "key".toIntentKey(). Each argument's key is "arg" plus its index, passed through
 * toBundleKey. With no arguments, the returned Intent carries no extras.
 */
package app.util

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import app.util.common.toBundleKey
import app.util.common.toIntentKey

import java.io.Serializable

object IntentArgsBuilder {

    @JvmStatic
    fun buildArgsIntent(vararg args: Any?): Intent {
        val intent = Intent()
        if (args.isNotEmpty()) {
            val bundle = Bundle().apply {
                // The when tries the types in order, so an object that is both Parcelable and
                // Serializable is stored as a Parcelable; any unsupported type throws
                // IllegalArgumentException and no Intent is returned.
                args.forEachIndexed { index, arg ->
                    when (arg) {
                        // Nulls are skipped but still use up their index, so for (5, null, "x")
                        // the keys come from arg0 and arg2, and later arguments keep their
                        // positions.
                        null -> Unit
                        is Byte -> putByte("arg$index".toBundleKey(), arg)
                        is Short -> putShort("arg$index".toBundleKey(), arg)
                        is Int -> putInt("arg$index".toBundleKey(), arg)
                        is Long -> putLong("arg$index".toBundleKey(), arg)
                        is Float -> putFloat("arg$index".toBundleKey(), arg)
                        is Double -> putDouble("arg$index".toBundleKey(), arg)
                        is Char -> putChar("arg$index".toBundleKey(), arg)
                        is Boolean -> putBoolean("arg$index".toBundleKey(), arg)
                        is CharSequence -> putCharSequence("arg$index".toBundleKey(), arg)
                        is String -> putString("arg$index".toBundleKey(), arg)
                        is Parcelable -> putParcelable("arg$index".toBundleKey(), arg)
                        is Serializable -> putSerializable("arg$index".toBundleKey(), arg)
                        else -> throw IllegalArgumentException("Incorrect argument type = ${arg::class}")
                    }
                }
            }
            intent.putExtra("key".toIntentKey(), bundle)
        }
        return intent
    }
}
