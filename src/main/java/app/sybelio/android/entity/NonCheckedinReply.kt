/*
 * Carries a single display name, held as a Lang value rather than a plain String.
 */
package app.sybelio.android.entity

data class NonCheckedinReply(
    val displayName: Lang
)
