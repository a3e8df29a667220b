/*
 * Builds the main screen and moves its ViewPager2 through all four positions, checking the
 * fragment class at each. FragmentStateAdapter tags each page fragment "f" plus its item id, and
 * the test relies on ids matching positions. Waiting for the fragment to resume gives the pager's
 * asynchronous page change time to finish.
 */
package com.obnevel.dailyinspirationalquotes

import androidx.viewpager2.widget.ViewPager2
import com.obnevel.dailyinspirationalquotes.act.ParentActivity
import com.obnevel.dailyinspirationalquotes.ui.CategoryFragment
import com.obnevel.dailyinspirationalquotes.ui.FavoriteFragment
import com.obnevel.dailyinspirationalquotes.ui.HomeFragment
import com.obnevel.dailyinspirationalquotes.ui.SettingFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParentActivityTest {

    @Before
    fun setUp() = freshApp()

    @Test
    fun eachOfTheFourPagesCanBeShown() {
        val activity = Robolectric.buildActivity(ParentActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager)
        val pages = listOf(HomeFragment::class, CategoryFragment::class, FavoriteFragment::class, SettingFragment::class)
        pages.forEachIndexed { i, page ->
            pager.currentItem = i
            // waitFor's result is ignored here; a page that never appears fails at the !! below
            // instead.
            waitFor { activity.supportFragmentManager.findFragmentByTag("f$i")?.isResumed == true }
            assertEquals(page, activity.supportFragmentManager.findFragmentByTag("f$i")!!::class)
        }
    }
}
