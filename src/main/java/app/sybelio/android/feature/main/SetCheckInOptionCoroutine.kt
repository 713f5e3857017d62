/*
 * Switches the check-in type on the IO dispatcher, and skips the call when the requested type
 * already equals the current value.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.CheckInType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainViewModel.setCheckInOptionCoroutine(checkInType: CheckInType) {
  val currentState = this.checkInType.value
  if (currentState == checkInType) return
  withContext(Dispatchers.IO) { updateCheckInTypeCoroutine(checkInType) }
}
