/*
 * Fragment base that inflates its view binding in onCreateView and returns the root as its view.
 * On attach it casts the host context to DialogPresenter, so the host must implement it, as
 * BaseBindingActivity does. Dialogs are then shown through that host.
 */
package app.sybelio.android.ui.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.remoteconfig.impl.AppSettings
import app.ui.dialog.DialogPresenter
import app.ui.dialog.Dismissible
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Base fragment class with included logic for view binding and alert dialogs.
 */
abstract class BaseBindingFragment<V : ViewBinding> : Fragment(), Dismissible, KoinComponent {

    val presenter: AppSettings by inject()
    /**
     * localization and appSettings both return the same injected presenter instance.
     */
    val localization get() = presenter
    val appSettings get() = presenter
    lateinit var binding: V
    lateinit var alertDialogBridge: DialogPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement DialogPresenter.
        alertDialogBridge = context as DialogPresenter
    }

    abstract fun inflateBinding(layoutInflater: LayoutInflater): V

    /**
     * Final, so subclasses only supply inflateBinding; container and savedInstanceState are not
     * used when inflating.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = inflateBinding(layoutInflater)
        return binding.root
    }

    /**
     * Defaults to not dismissible; subclasses can override this.
     */
    override fun isDismissible(): Boolean {
        return false
    }
}
