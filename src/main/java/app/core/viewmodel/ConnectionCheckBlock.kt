/*
 * Answers whether the device has a network connection by delegating to isNetworkAvailable on the
 * view model's application.
 */
package app.core.viewmodel

import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.util.common.isNetworkAvailable
import kotlinx.coroutines.CoroutineScope

internal class ConnectionCheckBlock(private val scope: CoroutineScope,
                                    private val viewModel: BaseViewModel) {

    fun invoke(): Boolean {
        return viewModel.application.isNetworkAvailable()
    }

}
