package app.util

import g.f0.h

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

object PhoneNumberFormatter {

    private var regionCode: String? = null

    private var phoneNumberUtil: PhoneNumberUtil? = null

    private val instance: PhoneNumberFormatter? = null

    private val nonDigitsRegex = Regex("[^0-9]")

    fun formatPhoneNumber(phoneNumberSequence: String, countryCode: String): String {
        // Everything that is not an ASCII digit is stripped after joining, so separators and a
        // leading plus in either part are dropped before one "+" is prepended.
        return "+" + (phoneNumberSequence + h.p(countryCode, "0")).replace(nonDigitsRegex, "")
    }
}
