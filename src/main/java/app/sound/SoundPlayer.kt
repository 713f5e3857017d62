/*
 * Declares loading a sound from a raw resource id.
 */
package app.sound

import androidx.annotation.RawRes
import org.koin.core.KoinComponent

interface SoundPlayer : KoinComponent {
    suspend fun loadSound(@RawRes resId: Int)
}
