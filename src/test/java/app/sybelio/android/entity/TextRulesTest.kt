/*
 * Checks three small text rules: which translation a Lang returns for a language code, how
 * relativeTime labels a timestamp against a given moment, and how MenuItemPositionComparator
 * orders menu items. Koin is stopped after each test, because every Robolectric test starts a
 * fresh App.
 */
package app.sybelio.android.entity

import app.remoteconfig.impl.MenuItemPositionComparator
import app.ui.util.relativeTime
import com.google.firebase.Timestamp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class TextRulesTest {
    @After
    fun tearDown() = stopKoin()


    /**
     * Besides the first slot, only the second, eighth and tenth slots hold text. The assertions
     * below reach these through "DE", "nb" and "sv" and expect every other code to return the
     * first slot.
     */
    private val lang = Lang("hello", "hallo", null, null, null, null, null, "hei", null, "hej", null)

    @Test
    fun localizedTextReadsIsoCodesAndFallsBackToEnglish() {
        // Codes match regardless of case, so "DE" finds "hallo". A region-qualified tag such as
        // "de-DE" does not match and falls back to "hello".
        assertEquals("hallo", lang.getLocalizedText("DE"))
        assertEquals("hei", lang.getLocalizedText("nb"))
        assertEquals("hej", lang.getLocalizedText("sv"))
        assertEquals("hello", lang.getLocalizedText("es"))
        assertEquals("hello", lang.getLocalizedText("de-DE"))
    }

    @Test
    fun relativeTimeLabelsMomentsTodayAndYesterday() {
        val now = Date()
        fun label(date: Date) = Timestamp(date).relativeTime(now, "now", "Today", "Yesterday")
        // A timestamp 30 seconds before now gets the "now" label.
        assertEquals("now", label(Date(now.time - 30_000)))
        // The date is set to noon on the previous calendar day, so the test gives "Yesterday" at
        // any time of day it runs. The label continues after "Yesterday, ", so only that prefix is
        // checked.
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1); set(Calendar.HOUR_OF_DAY, 12) }.time
        assertEquals(true, label(yesterday).startsWith("Yesterday, "))
    }

    @Test
    fun menuItemsSortByPosition() {
        // The items are listed out of order and are of different subclasses, so the sort has to go
        // by position alone.
        val items = listOf(MenuItem.Chat(2, "c", 0, 0, 0), MenuItem.Map(0, "m", 0, 0, 0), MenuItem.Home(1, "h", 0, 0, 0))
        assertEquals(listOf(0, 1, 2), items.sortedWith(MenuItemPositionComparator()).map { it.position })
    }
}
