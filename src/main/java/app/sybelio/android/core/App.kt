/*
 * Sets up process-wide services when the application starts, and supplies configuration to CameraX
 * and the Coil image loader. onCreate builds the dependency modules, starts Branch, and fills the
 * static fields of PhoneNumberFormatter with a parser instance and a region code.
 */
package app.sybelio.android.core

import android.app.Application
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig
import app.sybelio.android.di.AppModules
import app.util.PhoneNumberFormatter
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.util.CoilUtils
import io.branch.referral.Branch
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import okhttp3.OkHttpClient
import java.util.Locale

class App : Application(), CameraXConfig.Provider, ImageLoaderFactory {

    override fun onCreate() {
        super.onCreate()
        AppModules.init(this)

        // Branch object initialization
        Branch.getAutoInstance(this)

        // The parser is created once with the application context and stored on
        // PhoneNumberFormatter, so later formatting calls read this shared instance.
        val phoneNumberUtil = PhoneNumberUtil.createInstance(this)
        PhoneNumberFormatter.phoneNumberUtil = phoneNumberUtil
        // The region comes from the telephony service's network country ISO code, uppercased in
        // the default locale, so "de" becomes "DE".
        PhoneNumberFormatter.regionCode =
            (this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
                .networkCountryIso.uppercase(Locale.getDefault())
    }

    override fun getCameraXConfig(): CameraXConfig {
        return Camera2Config.defaultConfig()
    }

    /**
     * Coil calls this factory on the Application when it needs its image loader, so these settings
     * apply wherever that loader is used.
     */
    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(this)
            .componentRegistry {
                // GIFs
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder())
                } else {
                    add(GifDecoder())
                }
            }
            .callFactory {
                // Lazily create the OkHttpClient that is used for network operations.
                OkHttpClient.Builder()
                    .cache(CoilUtils.createDefaultCache(this))
                    .build()
            }
            .build()
    }
}
