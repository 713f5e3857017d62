package app.ui.dialog

/**
 * Callbacks report the user's choice asynchronously; the show methods return before any button is
 * pressed.
 */
interface DialogPresenter {
  /**
   * onConfirm receives the entered text; onCancel is invoked when the user backs out.
   */
  fun showTextInputDialog(
    title: String,
    message: String,
    hint: String,
    initialText: String?,
    confirmText: String,
    multiline: Boolean,
    onConfirm: (String) -> Unit,
    onCancel: () -> Unit
  )

  /**
   * Three callbacks, one per button, so each text must pair with its matching handler.
   */
  @Suppress("LongParameterList")
  fun showConfirmDialog(
    title: String,
    message: String,
    positiveText: String,
    negativeText: String,
    neutralText: String,
    onPositive: () -> Unit,
    onNegative: () -> Unit,
    onNeutral: () -> Unit
  )
}
