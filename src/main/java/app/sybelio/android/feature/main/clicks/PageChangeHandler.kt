package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.main.MainActivity

internal class PageChangeHandler(private val activity: MainActivity) : (Page) -> Unit {
    override fun invoke(page: Page) {
        if(activity.viewModel.page.value != page) {
            activity.viewModel.page.value = page

            // Returning to the map re-applies the pending location once
            if (page == Page.Map) {
                with(activity.viewModel) {
                    val tmpLocation = lastLocation
                    val tmpPrec = precision
                    this.lastLocation = null
                    this.precision = null
                    this.updateLocation(tmpPrec, tmpLocation)
                }
            }
        }
    }
}
