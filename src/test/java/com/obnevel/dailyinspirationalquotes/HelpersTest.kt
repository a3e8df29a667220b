/*
 * Robolectric tests of the MyFunction and MySharedPreference helpers: dial and SMS intents and
 * their null case, the random code pattern, zero-padded time text, the no-result visibility
 * toggle, and the stored flags and last quote on a fresh app.
 */
package com.obnevel.dailyinspirationalquotes

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.obnevel.dailyinspirationalquotes.cls.QuoteData
import com.obnevel.dailyinspirationalquotes.methods.MyFunction
import com.obnevel.dailyinspirationalquotes.methods.MySharedPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpersTest {

    @Before
    fun setUp() = freshApp()

    @Test
    fun dialAndSmsOpenTheirAppsAndNullOpensNothing() {
        MyFunction.openPhone(null)
        MyFunction.openSms(null)
        // A null number starts no activity for either helper.
        assertNull(shadowOf(app).nextStartedActivity)
        MyFunction.openPhone("123")
        assertEquals(Intent.ACTION_DIAL to "tel:123", shadowOf(app).nextStartedActivity.let { it.action to it.dataString })
        MyFunction.openSms("456")
        assertEquals(Intent.ACTION_SENDTO to "smsto:456", shadowOf(app).nextStartedActivity.let { it.action to it.dataString })
    }

    @Test
    fun codeTimeAndNoResultToggle() {
        assertTrue(MyFunction.createRandomCode().matches(Regex("[A-Z]{5}")))
        // Hours and minutes are zero-padded to two digits, so 9 and 5 give 09:05.
        assertEquals("09:05", MyFunction.getReadableTime(9, 5))
        assertEquals("12:30", MyFunction.getReadableTime(12, 30))
        val noResult = TextView(app).apply { visibility = View.GONE }
        // showNoResult(true) turns GONE into VISIBLE, and false turns it back to GONE.
        MyFunction.showNoResult(noResult, true)
        assertEquals(View.VISIBLE, noResult.visibility)
        MyFunction.showNoResult(noResult, false)
        assertEquals(View.GONE, noResult.visibility)
        // showNoResult(true) leaves an INVISIBLE view INVISIBLE; here only GONE is switched to
        // VISIBLE.
        noResult.visibility = View.INVISIBLE
        MyFunction.showNoResult(noResult, true)
        assertEquals(View.INVISIBLE, noResult.visibility)
    }

    @Test
    fun storedFlagsAndLastQuote() {
        // A fresh app has no stored last quote.
        assertNull(MySharedPreference.lastQuoteData)
        MySharedPreference.lastQuoteData = QuoteData().apply { quote = "Q"; authorName = "A" }
        assertEquals("Q" to "A", MySharedPreference.lastQuoteData!!.let { it.quote to it.authorName })
        // The defaults on a fresh app are not rated and first open.
        assertEquals(false to true, MySharedPreference.isRated to MySharedPreference.isFirstOpen)
        MySharedPreference.isRated = true
        MySharedPreference.isFirstOpen = false
        assertEquals(true to false, MySharedPreference.isRated to MySharedPreference.isFirstOpen)
    }
}
