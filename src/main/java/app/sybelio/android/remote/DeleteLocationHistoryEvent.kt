/*
 * Wraps a location history entry to be deleted and returns it unchanged when invoked.
 */
package app.sybelio.android.remote

import app.sybelio.android.entity.LocationHistory

class DeleteLocationHistoryEvent(private val history: LocationHistory) : () -> LocationHistory {

    override fun invoke(): LocationHistory {
        return history
    }
}
