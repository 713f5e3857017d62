/*
 * Koin definition that builds ProfileRepositoryImpl, looking up all four constructor arguments in
 * the Koin container by type.
 */
package app.sybelio.android.di

import app.sybelio.android.repository.profile.ProfileRepositoryImpl
import org.koin.core.definition.Definition

internal val ProfileRepositoryFactory: Definition<ProfileRepositoryImpl> = {
  ProfileRepositoryImpl(
    get(),
    get(),
    get(),
    get()
  )
}
