/*
 * Contract by which an implementer reports whether it may be dismissed.
 */
package app.ui.dialog

interface Dismissible {
  fun isDismissible(): Boolean
}
