/*
 * Loads raw sound resources into a SoundPool and plays samples once loading completes, at full
 * volume, normal rate and without looping.
 */
package app.sound

import android.content.Context
import android.media.SoundPool
import androidx.annotation.RawRes

class SoundPlayerImpl(private val context: Context) : SoundPlayer {

    /**
     * The pool is built on the first load call, not when this object is created.
     */
    private val soundPool: SoundPool by lazy {
        SoundPool.Builder()
            .build()
    }

    override suspend fun loadSound(@RawRes resId: Int) {
        soundPool.load(context, resId, 1)
        // Play each sample as soon as it has finished loading
        soundPool.setOnLoadCompleteListener { pool, sampleId, _ ->
            pool.play(sampleId, 1f, 1f, 0, 0, 1f)
        }
    }
}
