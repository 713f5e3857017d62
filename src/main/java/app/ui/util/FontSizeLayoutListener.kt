/*
 * Waits for an EditText's first layout, then keeps its text size switched between an empty-field
 * size and a filled-field size. On that layout it detaches itself so it runs once, fixes the
 * field's minimum height and applies the size for the current text. It then adds a watcher that
 * repeats the choice on each edit.
 */
package app.ui.util

import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.View.OnLayoutChangeListener
import android.widget.EditText

class FontSizeLayoutListener(
    private val editText: EditText,
    private val emptyTextSize: Float,
    private val filledTextSize: Float,
): OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        v.removeOnLayoutChangeListener(this)

        val input = editText
        val height = input.height
        // Pinning minHeight to the first laid-out height means a later size switch cannot make the
        // field shorter than it was then.
        input.minHeight = height

        input.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            when (editText.inputtedText().isEmpty()) {
                true -> emptyTextSize
                false -> filledTextSize
            }
        )
        // From here on each edit checks emptiness again, for example typing the first character
        // switches to filledTextSize.
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                input.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    when (s.isNullOrEmpty()) {
                        true -> emptyTextSize
                        false -> filledTextSize
                    }
                )
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

}
