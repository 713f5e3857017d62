/*
 * Wraps a newly added location history entry and returns it unchanged when invoked.
 */
package app.sybelio.android.remote

import app.sybelio.android.entity.LocationHistory

class NewLocationHistoryEvent(private val history: LocationHistory) : () -> LocationHistory {

    override fun invoke(): LocationHistory {
        return history
    }
}
