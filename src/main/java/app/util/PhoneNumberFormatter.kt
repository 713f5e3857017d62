/*
 * Joins a country code and a number into a plus-prefixed digit string and checks it with
 * libphonenumber. phoneNumberUtil must be assigned before isValidPhoneNumber runs, and regionCode,
 * read through iso, is the default region for parsing.
 */
package app.util

import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

object PhoneNumberFormatter {

    var regionCode: String? = null

    lateinit var phoneNumberUtil: PhoneNumberUtil

    val iso: String?
        get() = regionCode

    private val instance: PhoneNumberFormatter? = null

    private val nonDigitsRegex = Regex("[^0-9]")

    fun formatPhoneNumber(phoneNumberSequence: String, countryCode: String): String {
        // Strips one leading zero from the second argument and every non-digit from the whole
        // string; for example ("+1 ", "0555-123") gives "+1555123".
        return "+" + (phoneNumberSequence + countryCode.removePrefix("0")).replace(nonDigitsRegex, "")
    }

    /**
     * Only numbers that can be mobile numbers count as valid.
     */
    fun isValidPhoneNumber(countryCode: String, phoneNumber: String): Boolean {
        return try {
            val number = phoneNumberUtil.parse(formatPhoneNumber(countryCode, phoneNumber), iso)
            phoneNumberUtil.getNumberType(number) in
                listOf(PhoneNumberUtil.PhoneNumberType.MOBILE, PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE)
        } catch (e: NumberParseException) {
            // Only parse failures map to false; any other exception propagates.
            false
        }
    }
}
