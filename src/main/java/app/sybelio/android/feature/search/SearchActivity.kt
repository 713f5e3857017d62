/*
 * Hosts a single name search fragment in flContainer under a toolbar that shows only a back arrow.
 * Back presses, from the system or the arrow, finish the activity unless the hosted fragment says
 * it is dismissible.
 */
package app.sybelio.android.feature.search

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import app.dopamine.android.R
import app.sybelio.android.binding.ActivitySearchBinding
import app.sybelio.android.search.friend_request.SearchByNameFragment
import app.sybelio.android.ui.base.activity.BaseBindingActivity
import app.ui.dialog.Dismissible
import app.ui.util.gone
import app.ui.util.visible
import app.util.common.formatWithLocale
import kotlin.reflect.full.createInstance

class SearchActivity : BaseBindingActivity<ViewBinding>() {

    override fun inflateBinding(layoutInflater: LayoutInflater): ViewBinding {
        return ActivitySearchBinding.inflate(layoutInflater)
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.flContainer)
        // A null or non-Dismissible fragment makes the activity finish. One whose isDismissible()
        // returns true leaves the activity open, and the default back handling never runs.
        if (fragment is Dismissible && fragment.isDismissible().not() || fragment !is Dismissible) finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast is needed because the base class is typed with plain ViewBinding.
        with((binding as ActivitySearchBinding).toolbar) {
            tvTitle.text = presenter.formatWithLocale("search_friend_title")

            ivMenu.gone()
            ivAddFriend.gone()
            ivNavigation.gone()
            ivArrowNavigationBack.visible()
            ivArrowNavigationBack.setOnClickListener { onBackPressed() }
        }

        supportFragmentManager.beginTransaction().apply {
            // Reuses a fragment that the fragment manager restored after recreation. If none, or
            // more than one, matches, a fresh one is added under its class-name tag.
            // createInstance needs a no-argument constructor.
            val fragment = supportFragmentManager.fragments.filterIsInstance<SearchByNameFragment>().singleOrNull()
            if (fragment == null) {
                add(
                    R.id.flContainer,
                    SearchByNameFragment::class.createInstance(),
                    SearchByNameFragment::class.java.simpleName
                )
            } else {
                replace(R.id.flContainer, fragment)
            }
            commitAllowingStateLoss()
        }
    }
}
