/*
 * Empty view model adding no state or behavior to BaseViewModel.
 */
package app.sybelio.android.feature.search

import app.sybelio.android.core.base.viewmodel.BaseViewModel

class SearchViewModel : BaseViewModel()
