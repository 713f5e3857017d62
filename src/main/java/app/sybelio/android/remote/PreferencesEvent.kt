/*
 * Holds a Preferences value and returns that same instance when invoked.
 */
package app.sybelio.android.remote

import app.sybelio.android.entity.Preferences

class PreferencesEvent(private val preferences: Preferences) : () -> Preferences {

    override fun invoke(): Preferences {
        return preferences
    }
}
