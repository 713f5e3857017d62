/*
 * Declares the story operations as suspend functions, with location history returned as a Flow of
 * lists; extending KoinComponent allows implementations to use Koin injection.
 */
package app.sybelio.android.repository.stories

import app.sybelio.android.entity.LocationHistory
import com.google.firebase.Timestamp
import kotlinx.coroutines.flow.Flow
import org.koin.core.KoinComponent

interface StoriesRepository: KoinComponent {

    suspend fun seeStory(storyId: String, lastSeen: Timestamp)

    suspend fun getRecentLocationHistory(myUserId: String): Flow<List<LocationHistory>>

    suspend fun deleteStory(storyId: String)

}
