/*
 * Koin definition that builds SearchViewModel, which takes nothing from the container.
 */
package app.sybelio.android.di

import app.sybelio.android.feature.search.SearchViewModel
import org.koin.core.definition.Definition

internal val SearchViewModelFactory: Definition<SearchViewModel> = { SearchViewModel() }
