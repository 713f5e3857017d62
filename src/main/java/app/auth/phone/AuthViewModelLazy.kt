package app.auth.phone

import androidx.fragment.app.Fragment
import app.sybelio.android.feature.auth.AuthViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Supplies the view model lazily, resolved by Koin against the given fragment.
 */
class AuthViewModelLazy(private val fragment: Fragment) : () -> AuthViewModel{

    override fun invoke(): AuthViewModel {
        return fragment.getViewModel(AuthViewModel::class, null, null)
    }
}
