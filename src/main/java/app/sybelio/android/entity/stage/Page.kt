/*
 * Closed set of singleton destinations in the main app; because Page is sealed, a when over it can
 * be exhaustive without an else branch.
 */
package app.sybelio.android.entity.stage

sealed class Page {

    object Map : Page()

    object Chats : Page()

    object Friends : Page()

    object Statistics : Page()

    object Profile : Page()

    object Friend : Page()

    object Settings : Page()

    object ChangeName : Page()

    object AdvancedSettings : Page()

    object QR : Page()

    object Chat : Page()

    object SearchByName : Page()

    object CheckIn : Page()
}
