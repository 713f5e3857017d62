/*
 * Shows one page of the main screen by swapping fragments in the activity's flContainer, or by
 * starting SearchActivity for the name search. Map, Friends, Statistics and Chats share one
 * MainTabFragment, which is put in without a back stack entry. Each other fragment page is added
 * to the back stack so that Back returns to what was shown before. Before a new fragment is
 * created, an instance the fragment manager already holds is looked up and reused. After any
 * fragment change, and for a page that matches no branch, the page is passed to activity.showPage.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.feature.main.MainActivity
import android.content.ComponentName
import app.sybelio.android.entity.stage.Page
import app.chat.coroutines.ChatFragment
import app.checkin.ui.CheckInFragment
import app.friend.profile.FriendProfileFragment
import app.profile.ui.AddFriendsFragment
import app.friend.request.QrScanFragment
import app.settings.ui.SettingsFragment
import app.settings.advanced.ui.AdvancedSettingsFragment
import app.changename.ui.ChangeNameFragment
import app.sybelio.android.feature.search.SearchActivity
import app.util.IntentArgsBuilder
import app.dopamine.android.R
import kotlin.reflect.full.createInstance

class PageNavigator (val activity: MainActivity) {

    fun changePage(page: Page) {
        val flags: Int = MainActivity.DEFAULT_FLAGS

        // All four tab pages map to the same fragment, so switching between tabs re-commits that
        // one instance rather than creating one per tab.
        if (page == Page.Map || page == Page.Friends || page == Page.Statistics || page == Page.Chats) {
            val ft = activity.supportFragmentManager.beginTransaction()
            // An instance already held by the fragment manager is reused, which keeps its state.
            // Only the first match is taken.
            // One that the back stack holds under a page put over it is found by its tag, so no
            // second one is made.
            val homeFragment = (activity.supportFragmentManager.fragments.find { it is MainTabFragment })
                ?: activity.supportFragmentManager.findFragmentByTag(MainTabFragment::class.java.simpleName)
            if (homeFragment == null) {
                // The tag is the class's simple name, which is what findFragmentByTag above looks
                // for. createInstance needs a constructor callable with no arguments and throws
                // otherwise.
                ft.replace(R.id.flContainer, MainTabFragment::class.createInstance(), MainTabFragment::class.java.simpleName)
            } else {
                // No tag is passed here; the instance keeps the tag it was first added with.
                ft.replace(R.id.flContainer, homeFragment)
            }
            // No addToBackStack here, so the tab fragment stays the root and Back does not step
            // between tabs. commitAllowingStateLoss does not throw after the activity has saved
            // its state, but such a change can be lost on restore.
            ft.commitAllowingStateLoss()
        } else if (page == Page.Chat) {
            val ft = activity.supportFragmentManager.beginTransaction()
            // Unlike the tab fragment, only the manager's current fragments list is searched, with
            // no tag lookup, so an instance that is only held in the back stack is not found and a
            // new one is made.
            val chatFragment = (activity.supportFragmentManager.fragments.find { it is ChatFragment })
            if (chatFragment == null) {
                ft.replace(R.id.flContainer, ChatFragment::class.createInstance(), ChatFragment::class.java.simpleName)
            } else {
                ft.replace(R.id.flContainer, chatFragment)
            }
            // Each visit adds a back stack entry, so opening the same page twice in a row needs
            // two Back presses to leave it.
            ft.addToBackStack(null).commitAllowingStateLoss()
        } else if (page == Page.Friend) {
            val ft = activity.supportFragmentManager.beginTransaction()
            val frag = (activity.supportFragmentManager.fragments.find { it is FriendProfileFragment })
            if (frag == null) {
                ft.replace(R.id.flContainer, FriendProfileFragment::class.createInstance(), FriendProfileFragment::class.java.simpleName)
            } else {
                ft.replace(R.id.flContainer, frag)
            }
            ft.addToBackStack(null).commitAllowingStateLoss()
        } else if (page == Page.Profile) {
            val ft = activity.supportFragmentManager.beginTransaction()
            // Page.Profile opens AddFriendsFragment; the search, tagging and back stack handling
            // are the same as for Chat.
            val frag = (activity.supportFragmentManager.fragments.find { it is AddFriendsFragment })
            if (frag == null) {
                ft.replace(R.id.flContainer, AddFriendsFragment::class.createInstance(), AddFriendsFragment::class.java.simpleName)
            } else {
                ft.replace(R.id.flContainer, frag)
            }
            ft.addToBackStack(null).commitAllowingStateLoss()
        } else if (page == Page.QR) {
            val ft = activity.supportFragmentManager.beginTransaction()
            val frag = (activity.supportFragmentManager.fragments.find { it is QrScanFragment })
            if (frag == null) {
                ft.replace(R.id.flContainer, QrScanFragment::class.createInstance(), QrScanFragment::class.java.simpleName)
            } else {
                ft.replace(R.id.flContainer, frag)
            }
            ft.addToBackStack(null).commitAllowingStateLoss()
        } else if (page == Page.Settings) {
            val ft = activity.supportFragmentManager.beginTransaction()
            val frag = (activity.supportFragmentManager.fragments.find { it is SettingsFragment })
            if (frag == null) {
                ft.replace(R.id.flContainer, SettingsFragment::class.createInstance(), SettingsFragment::class.java.simpleName)
            } else {
                ft.replace(R.id.flContainer, frag)
            }
            ft.addToBackStack(null).commitAllowingStateLoss()
        } else if (page == Page.ChangeName) {
            val ft = activity.supportFragmentManager.beginTransaction()
            val frag = (activity.supportFragmentManager.fragments.find { it is ChangeNameFragment })
            if (frag == null) {
                ft.replace(R.id.flContainer, ChangeNameFragment::class.createInstance(), ChangeNameFragment::class.java.simpleName)
            } else {
                ft.replace(R.id.flContainer, frag)
            }
            ft.addToBackStack(null).commitAllowingStateLoss()
        } else if (page == Page.AdvancedSettings) {
            val ft = activity.supportFragmentManager.beginTransaction()
            val frag = (activity.supportFragmentManager.fragments.find { it is AdvancedSettingsFragment })
            if (frag == null) {
                ft.replace(R.id.flContainer, AdvancedSettingsFragment::class.createInstance(), AdvancedSettingsFragment::class.java.simpleName)
            } else {
                ft.replace(R.id.flContainer, frag)
            }
            ft.addToBackStack(null).commitAllowingStateLoss()
        } else if (page == Page.CheckIn) {
            val ft = activity.supportFragmentManager.beginTransaction()
            // The CheckIn branch follows the same find-or-create, replace and back stack steps as
            // the branches above.
            val frag = (activity.supportFragmentManager.fragments.find { it is CheckInFragment })
            if (frag == null) {
                ft.replace(R.id.flContainer, CheckInFragment::class.createInstance(), CheckInFragment::class.java.simpleName)
            } else {
                ft.replace(R.id.flContainer, frag)
            }
            ft.addToBackStack(null).commitAllowingStateLoss()
        } else if (page == Page.SearchByName) {
            val intent = IntentArgsBuilder.buildArgsIntent()
            // The intent from IntentArgsBuilder is given an explicit component so it targets
            // SearchActivity only.
            intent.component = ComponentName(activity, SearchActivity::class.java)
            activity.startActivity(intent)
            // The early return skips showPage, because this page is not shown inside MainActivity.
            return
        }
        // Runs after the transaction is committed, and also for any Page value with no branch
        // above.
        activity.showPage(page)
    }


}
