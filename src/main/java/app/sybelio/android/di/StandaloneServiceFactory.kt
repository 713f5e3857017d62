package app.sybelio.android.di

import app.qrcode.BarcodeEncoderImpl
import h0.a.c.m.a_2
import org.koin.core.scope.Scope

/**
 * BarcodeEncoderImpl needs no dependencies, and both the scope and params go unused.
 */
internal object StandaloneServiceFactory : Function2<Scope, a_2, BarcodeEncoderImpl> {
    /**
     * Each call returns a new encoder.
     */
    override fun invoke(scope: Scope, params: a_2): BarcodeEncoderImpl =
        BarcodeEncoderImpl()
}
