/*
 * Adds no state or behavior beyond what BaseViewModel already supplies.
 */
package app.sybelio.android.feature.main.games

import app.sybelio.android.core.base.viewmodel.BaseViewModel

class GamesViewModel : BaseViewModel() {
}
