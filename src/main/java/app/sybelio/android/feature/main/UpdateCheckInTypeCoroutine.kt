/*
 * Forwards the check-in type straight to the profile repository's checkIn.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.CheckInType

suspend fun MainViewModel.updateCheckInTypeCoroutine(checkInType: CheckInType) {
  profileRepository.checkIn(checkInType)
}
