/*
 * Koin definition that builds NotificationRepositoryImpl; each get() call resolves one constructor
 * argument by its expected type.
 */
package app.sybelio.android.di

import app.repository.notification.NotificationRepositoryImpl
import org.koin.core.definition.Definition

internal val NotificationRepositoryFactory: Definition<NotificationRepositoryImpl> = {
  NotificationRepositoryImpl(
    get(),
    get(),
    get(),
    get()
  )
}
