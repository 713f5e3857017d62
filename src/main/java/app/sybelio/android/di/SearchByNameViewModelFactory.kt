/*
 * Koin definition that builds SearchByNameViewModel, resolving each of its four constructor
 * arguments from the container by type.
 */
package app.sybelio.android.di

import app.sybelio.android.feature.search.by_name.SearchByNameViewModel
import org.koin.core.definition.Definition

internal val SearchByNameViewModelFactory: Definition<SearchByNameViewModel> = {
	SearchByNameViewModel(
		get(),
		get(),
		get(),
		get()
	)
}
