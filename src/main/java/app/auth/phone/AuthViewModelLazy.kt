package app.auth.phone

import androidx.fragment.app.Fragment
import app.sybelio.android.feature.auth.AuthViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

/**
 * Supplies the view model lazily, resolved by Koin against the given fragment's activity.
 */
class AuthViewModelLazy(private val fragment: Fragment) : () -> AuthViewModel{

    override fun invoke(): AuthViewModel {
        return fragment.getSharedViewModel(AuthViewModel::class, null, null)
    }
}
