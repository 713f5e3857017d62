package app.sybelio.android.feature.main

import app.sybelio.android.signIn
import app.sybelio.android.users
import app.sybelio.android.waitFor
import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import app.friend.repository.FriendRepository
import app.preferences.PreferencesStore
import app.sybelio.android.entity.InviteLink
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import app.sybelio.android.entity.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 48 and 15 from MainActivity's start, signed in on the Firestore and Auth stand-ins. */
@RunWith(RobolectricTestRunner::class)
class InviteAndLocationTest {
    private val koin get() = KoinContextHandler.get()

    @Before
    fun setUp() {
        users("a" to "alice", "b" to "bob", fields = mapOf("avatarUploadSkipped" to true))
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aPendingInviteSendsTheRequestToTheInviterAndIsCleared() {
        signIn("a")
        val invites = koin.get<PreferencesStore>()
        invites.setInviteLink(InviteLink("bob", "Bob"))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { true.takeIf { invites.getInviteLink() == null } }
        signIn("b")
        var open: List<User>? = null
        GlobalScope.launch { koin.get<FriendRepository>().subscribeOnOpenFriendRequests().collect { open = it } }
        val requests = waitFor { open?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("alice"), requests.map { it.userNameId })
        assertNull(invites.getInviteLink())
    }

    @Test
    fun aGrantedLocationReachesTheMainScreen() {
        signIn("a")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.5; longitude = 13.4; time = System.currentTimeMillis() }
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        waitFor {
            locations.simulateLocation(fix)
            main.viewModel.location.value
        }.let { assertEquals(LatLng(52.5, 13.4), it) }
    }
}
