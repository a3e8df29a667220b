/*
 * Robolectric tests of AllQuoteActivity opened for category c1 over 60 seeded quotes: they read
 * the quote ids from the pager's QuoteAdapter and check the order, the paging, the title, the
 * banner and the up action.
 */
package com.obnevel.dailyinspirationalquotes

import android.content.Intent
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.facebook.ads.AdView
import com.obnevel.dailyinspirationalquotes.act.AllQuoteActivity
import com.obnevel.dailyinspirationalquotes.adp.QuoteAdapter
import com.obnevel.dailyinspirationalquotes.cls.CategoryData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AllQuoteActivityTest {

    @Before
    fun setUp() = freshApp(data(quotes = 60))

    /** Category c1 ("Life") holds the quotes whose number is not a multiple of 5; newer ones have higher numbers. */
    private val life = (60 downTo 1).filter { it % 5 != 0 }.map { "q$it" }

    private fun open(): AllQuoteActivity {
        val intent = Intent(app, AllQuoteActivity::class.java)
            .putExtra("data", CategoryData().apply { id = "c1"; name = "Life" })
        // setup() runs create, start, postCreate, resume and visible, so the pager and its adapter
        // exist on return.
        return Robolectric.buildActivity(AllQuoteActivity::class.java, intent).setup().get()
    }

    private fun pager(activity: AllQuoteActivity) = activity.findViewById<ViewPager2>(R.id.view_pager)

    private fun quotes(activity: AllQuoteActivity) = (pager(activity).adapter as QuoteAdapter).arrayList.map { it.id }

    @Test
    fun showsTheCategoryNewestFirstUnderItsNameWithABannerAndUpGoesBack() {
        val activity = open()
        assertEquals("Life", activity.supportActionBar!!.title)
        assertTrue(waitFor { quotes(activity).isNotEmpty() })
        // The first page is 20 quotes, q59 down to q36, without q55, q50, q45 and q40.
        assertEquals(life.take(20), quotes(activity))
        assertTrue(activity.findViewById<LinearLayout>(R.id.ad_container).getChildAt(0) is AdView)
        activity.onSupportNavigateUp()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun movingNearTheEndLoadsTheNextPageAfterTheLastDocument() {
        val activity = open()
        waitFor { quotes(activity).size == 20 }
        // Position 16 of 20 must trigger the next page of 20, which continues after q36 with q34.
        pager(activity).setCurrentItem(16, false)
        assertTrue(waitFor { quotes(activity).size >= 40 })
        assertEquals(life.take(40), quotes(activity))
    }
}
