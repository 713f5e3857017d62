/*
 * Sets up an activity's view binding and supplies its dialogs and toasts. In onCreate it calls the
 * subclass's inflateBinding, stores the result in binding, and shows its root as the content view.
 * The DialogPresenter calls build their dialogs on the spot. A confirm dialog gets only the
 * buttons that have a label. A text-input dialog is handed to EditableAlertDialog. The toast
 * helpers show an exception's message, or nothing when it has none.
 */
package app.sybelio.android.ui.base.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.ui.dialog2.EditableAlertDialog
import app.remoteconfig.impl.AppSettings
import app.ui.dialog.DialogPresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Base activity class with included logic for view binding and alert dialogs.
 */
abstract class BaseBindingActivity<V : ViewBinding> : AppCompatActivity(), DialogPresenter,
KoinComponent {

    val presenter: AppSettings by inject()
    /**
     * Subclasses return their own binding type here; onCreate calls it exactly once.
     */
    abstract fun inflateBinding(layoutInflater: LayoutInflater): V
    /**
     * Assigned only in onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: V


    override fun showConfirmDialog(
        title: String,
        content: String,
        neutralBtnText: String?,
        positiveBtnText: String?,
        negativeBtnText: String?,
        onNeutral: (() -> Unit)?,
        onPositive: (() -> Unit)?,
        onNegative: (() -> Unit)?,
    ) {
        // A button is added only when its label is non-null and non-empty, so a call with all
        // three labels null or empty shows a dialog with no buttons; a null callback leaves its
        // button with no action of its own.
        val dialog =
            AlertDialog.Builder(this@BaseBindingActivity).create().apply {
                setTitle(title)
                setMessage(content)
                if (!neutralBtnText.isNullOrEmpty()) {
                    setButton(AlertDialog.BUTTON_NEUTRAL, neutralBtnText) { _, _ -> onNeutral?.invoke() }
                }
                if (!positiveBtnText.isNullOrEmpty()) {
                    setButton(AlertDialog.BUTTON_POSITIVE, positiveBtnText) { _, _ -> onPositive?.invoke() }
                }
                if (!negativeBtnText.isNullOrEmpty()) {
                    setButton(AlertDialog.BUTTON_NEGATIVE, negativeBtnText) { _, _ -> onNegative?.invoke() }
                }
            }

        dialog.show()
    }

    /**
     * Same as showErrorToast, kept as a shorter name.
     */
    fun toast(exception: Throwable) = showErrorToast(exception)

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * A throwable with a null message produces no toast at all.
     */
    fun showErrorToast(exception: Throwable) {
        val message = exception.message
        if (message != null) {
            showToast(message)
        }
    }

    override fun showTextInputDialog(
        title: String,
        content: String,
        hint: String,
        positiveBtnText: String?,
        negativeBtnText: String?,
        singleLine: Boolean,
        onPositive: ((String) -> Unit)?,
        onNegative: (() -> Unit)?,
    ) {
        // onPositive receives the text the user entered; the arguments are passed through
        // unchanged.
        EditableAlertDialog(
            context = this@BaseBindingActivity,
            title = title,
            content = content,
            hint = hint,
            positiveText = positiveBtnText,
            negativeText = negativeBtnText,
            singleLine = singleLine,
            onConfirm = onPositive,
            onNegative = onNegative
        ).show()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before setContentView, which takes its root view.
        binding = inflateBinding(layoutInflater)
        setContentView(binding.root)
    }
}
