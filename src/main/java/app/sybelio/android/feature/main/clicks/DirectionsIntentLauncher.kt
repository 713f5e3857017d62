/*
 * Builds a Google Maps directions URL from an origin/destination pair and opens it with an
 * ACTION_VIEW intent, so whichever app handles such links shows the route.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.feature.main.MainActivity
import android.content.Intent
import android.net.Uri
import com.google.android.gms.maps.model.LatLng

class DirectionsIntentLauncher(private val activity: MainActivity) : (Pair<LatLng, LatLng>) -> Unit {
    override fun invoke(points: Pair<LatLng, LatLng>) {
        val (origin, destination) = points
        val mapsUrl = Uri.Builder()
            .scheme("https")
            .authority("www.google.com")
            .appendPath("maps")
            .appendPath("dir")
            .appendPath("") // empty segment gives a trailing slash after "dir"
            .appendQueryParameter("api", "1")
            .appendQueryParameter("origin", "${origin.latitude}, ${origin.longitude}")
            .appendQueryParameter("destination", "${destination.latitude}, ${destination.longitude}")
            .build()
        val intent = Intent(Intent.ACTION_VIEW, mapsUrl)
        // Throws ActivityNotFoundException if no installed app can handle the URL.
        activity.startActivity(intent)
    }
}
