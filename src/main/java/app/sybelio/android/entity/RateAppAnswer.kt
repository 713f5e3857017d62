/*
 * Maps integer ids to four answer singletons and back, with each object keeping its own id.
 */
package app.sybelio.android.entity

sealed class RateAppAnswer(val id: Int) {

    object Undefined : RateAppAnswer(UNDEFINED)

    object NoThanks : RateAppAnswer(NO_THANKS)

    object Rate : RateAppAnswer(RATE)

    object Later : RateAppAnswer(LATER)

    companion object {

        private const val UNDEFINED = 0

        private const val NO_THANKS = 1

        private const val RATE = 2

        private const val LATER = 3

        /**
         * Any id other than 1, 2 or 3, such as 0, 7 or a negative number, falls back to Undefined.
         */
        fun instanceFromId (id: Int): RateAppAnswer {
            return when (id) {
                NO_THANKS -> NoThanks
                RATE -> Rate
                LATER -> Later
                else -> Undefined
            }
        }

    }

}
