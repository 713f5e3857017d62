package app.sybelio.android.di

import app.qrcode.QrCodeGeneratorImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * QrCodeGeneratorImpl needs no dependencies, and both the scope and params go unused.
 */
internal object StandaloneServiceFactory : Function2<Scope, DefinitionParameters, QrCodeGeneratorImpl> {
    /**
     * Each call returns a new encoder.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): QrCodeGeneratorImpl =
        QrCodeGeneratorImpl()
}
