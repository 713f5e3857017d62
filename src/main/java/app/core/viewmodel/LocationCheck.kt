/*
 * Reports whether location can be obtained. Both location permissions must be granted, and at
 * least one of the GPS or network providers must be enabled. Each provider is queried in its own
 * try block, so a failure reading one does not hide the other.
 */
package app.core.viewmodel

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import kotlinx.coroutines.CoroutineScope

internal class LocationCheck(private val scope: CoroutineScope,
                             private val viewModel: BaseViewModel) {

    fun invoke(): Boolean {
        val fineLocationEnabled = ContextCompat.checkSelfPermission(viewModel.application,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

        val coarseLocationEnabled = ContextCompat.checkSelfPermission(viewModel.application,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

        var gpsEnabled = false
        var networkEnabled = false

        // Both permissions are required: with fine granted and coarse denied, no provider is
        // checked and the result is false.
        if (fineLocationEnabled && coarseLocationEnabled) {
            // Any exception from this lookup leaves the flag false.
            try {
                gpsEnabled = (viewModel.application.getSystemService(Context.LOCATION_SERVICE)
                        as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)
            } catch (ex: Exception) { }

            try {
                networkEnabled = (viewModel.application.getSystemService(Context.LOCATION_SERVICE)
                        as LocationManager).isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            } catch (ex: Exception) { }
        }

        return gpsEnabled || networkEnabled
    }

}
