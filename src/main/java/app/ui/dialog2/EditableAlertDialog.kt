/*
 * Shows a non-cancelable dialog with a title, a message and one text field, and hands the typed
 * text to onConfirm when the positive button is pressed. The init block inflates the layout and
 * sets the field up for one line or many. It wires InputWatcher so the positive button is enabled
 * only while the field holds text. Both buttons dismiss the dialog before calling their optional
 * callback, and onStart stretches the window to full width each time the dialog starts.
 */
package app.ui.dialog2

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.sybelio.android.binding.DialogEditableAlertBinding
import app.ui.util.inputtedText

class EditableAlertDialog(
    context: Context,
    title: String,
    content: String,
    hint: String,
    positiveText: String?,
    negativeText: String?,
    singleLine: Boolean,
    onConfirm: ((String) -> Unit)?,
    onNegative: (() -> Unit)?,
): Dialog(context) {

    /**
     * Runs after every edit, so deleting the last character disables the positive button again.
     */
    private class InputWatcher(
        private val input: EditText,
        private val positiveButton: TextView,
    ): TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            positiveButton.isEnabled = input.inputtedText().isNotEmpty()
        }

    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding = DialogEditableAlertBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val input = binding.etInput
        // Back presses and taps outside do not close it, so the two buttons are the only way out.
        setCancelable(false)
        binding.tvTitle.text = title
        binding.tvContent.text = content

        // Single-line mode shows a Done action on the keyboard; otherwise no IME action is set and
        // the field has no line limit.
        if (singleLine) {
            input.imeOptions = EditorInfo.IME_ACTION_DONE
            input.maxLines = 1
        } else {
            input.imeOptions = EditorInfo.IME_NULL
            input.maxLines = Integer.MAX_VALUE
        }
        input.hint = hint
        input.addTextChangedListener(InputWatcher(input, binding.tvPositiveButton))

        binding.tvNegativeButton.text = negativeText
        binding.tvPositiveButton.text = positiveText
        binding.tvNegativeButton.setOnClickListener {
            dismiss()
            onNegative?.invoke()
        }
        binding.tvPositiveButton.setOnClickListener {
            dismiss()
            onConfirm?.invoke(input.inputtedText())
        }
    }

    override fun onStart() {
        super.onStart()
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window!!.setGravity(Gravity.CENTER)
    }

}
