/*
 * Holds two nullable visibility flags mapped from Firestore; null means the field is absent.
 */
package app.sybelio.android.model.database.entity

class SettingsFirebase {

    var appearOnUserSearch: Boolean? = null
    var appearOnSuggestedFriends: Boolean? = null

}
