/*
 * Text watcher that sets an EditText's text size in pixels after each change: emptyTextSize while
 * the text is null or empty, filledTextSize once it has any character. It does not set the
 * starting size; setHintSize does that before adding it.
 */
package app.ui.util

import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.widget.EditText

class HintFontSizeWatcher(
    private val editText: EditText,
    private val emptyTextSize: Float,
    private val filledTextSize: Float,
): TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        editText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            when (s.isNullOrEmpty()) {
                true -> emptyTextSize
                false -> filledTextSize
            }
        )
    }

    override fun afterTextChanged(s: Editable?) {}

}
