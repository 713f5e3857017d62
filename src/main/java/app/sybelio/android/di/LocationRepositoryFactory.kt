/*
 * Koin definition that builds LocationRepositoryImpl, with its single dependency resolved from the
 * container by type.
 */
package app.sybelio.android.di

import app.repository.location.LocationRepositoryImpl
import org.koin.core.definition.Definition

internal val LocationRepositoryFactory: Definition<LocationRepositoryImpl> = {
	LocationRepositoryImpl(
		get()
	)
}
