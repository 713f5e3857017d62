/*
 * Koin definition that builds AuthRepositoryImpl, resolving its four constructor arguments from
 * the container by type.
 */
package app.sybelio.android.di

import app.auth2.AuthRepositoryImpl
import org.koin.core.definition.Definition

internal val AuthRepositoryFactory: Definition<AuthRepositoryImpl> = {
  AuthRepositoryImpl(
    get(),
    get(),
    get(),
    get()
  )
}
