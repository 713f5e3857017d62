/*
 * Maps user preferences from Firestore; any field the document lacks reads as null.
 */
package app.sybelio.android.model.database.entity

class PreferencesFirebase {

    var seenPhotos: Map<String, Any>? = null
    var publicCheckinIsOn: Boolean? = null
    var publicCheckinMapIsOn: Boolean? = null

}
