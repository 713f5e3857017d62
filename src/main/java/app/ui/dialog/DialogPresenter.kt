package app.ui.dialog

/**
 * Callbacks report the user's choice asynchronously; the show methods return before any button is
 * pressed.
 */
interface DialogPresenter {
  /**
   * onPositive receives the entered text; onNegative is invoked when the user backs out.
   */
  fun showTextInputDialog(
    title: String,
    content: String,
    hint: String,
    positiveBtnText: String?,
    negativeBtnText: String?,
    singleLine: Boolean,
    onPositive: ((String) -> Unit)?,
    onNegative: (() -> Unit)?
  )

  /**
   * Three callbacks, one per button, so each text must pair with its matching handler.
   */
  @Suppress("LongParameterList")
  fun showConfirmDialog(
    title: String,
    content: String,
    neutralBtnText: String?,
    positiveBtnText: String?,
    negativeBtnText: String?,
    onNeutral: (() -> Unit)?,
    onPositive: (() -> Unit)?,
    onNegative: (() -> Unit)?
  )
}
