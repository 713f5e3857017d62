/*
 * Koin definition that builds SnapchatRepositoryImpl, resolving its four constructor arguments
 * from the Koin container by type.
 */
package app.sybelio.android.di

import app.repository.snapchat.SnapchatRepositoryImpl
import org.koin.core.definition.Definition

internal val SnapchatRepositoryFactory: Definition<SnapchatRepositoryImpl> = {
  SnapchatRepositoryImpl(
    get(),
    get(),
    get(),
    get()
  )
}
