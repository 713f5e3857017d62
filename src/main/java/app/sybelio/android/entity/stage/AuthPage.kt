/*
 * Fixed set of singleton steps of the sign-in flow, from Start to Finish, kept as a sealed
 * hierarchy.
 */
package app.sybelio.android.entity.stage

sealed class AuthPage {
    
    object Start : AuthPage()

    object Phone : AuthPage()

    object CountryCode : AuthPage()

    object Email : AuthPage()

    object Code : AuthPage()

    object Name : AuthPage()

    object Avatar : AuthPage()

    object Finish : AuthPage()
}
