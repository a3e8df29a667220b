/*
 * Robolectric tests of the Category page of the main screen: they seed three categories, read the
 * row names from the page's RecyclerView, follow a tap into AllQuoteActivity, rebuild the page's
 * view to check that no row is doubled, and cover an empty read and a failed one.
 */
package com.obnevel.dailyinspirationalquotes

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obnevel.dailyinspirationalquotes.act.AllQuoteActivity
import com.obnevel.dailyinspirationalquotes.act.ParentActivity
import com.obnevel.dailyinspirationalquotes.cls.CategoryData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CategoryFragmentTest {

    @Before
    fun setUp() = freshApp(data(categories = """"c1":{"name":"Life"},"c2":{"name":"Art"},"c3":{"name":"Mind"}"""))

    /** Opens the main screen on its Category page and gives the page's list. */
    private fun openCategories(): RecyclerView = openMainPage(1).requireView().findViewById(R.id.rv_view)

    private fun names(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.name).text.toString() }

    @Test
    fun categoriesAreListedByNameAndATapOpensThatCategory() {
        val list = openCategories()
        // The names come back sorted as Art, Life, Mind, so row 1 is Life, which is c1.
        assertTrue(waitFor { names(list) == listOf("Art", "Life", "Mind") })
        list.getChildAt(1).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AllQuoteActivity::class.java.name, intent.component!!.className)
        // The category travels as a Parcelable extra under the key data.
        val category = intent.getParcelableExtra<CategoryData>("data")!!
        assertEquals(listOf("c1", "Life"), listOf(category.id, category.name))
        // A view made again lists each category once
        val page = (list.context as ParentActivity).supportFragmentManager.findFragmentByTag("f1")!!
        // Detach then attach destroys and recreates only the fragment's view, while the fragment
        // instance itself stays.
        page.parentFragmentManager.beginTransaction().detach(page).commitNow()
        page.parentFragmentManager.beginTransaction().attach(page).commitNow()
        val rows = page.requireView().findViewById<RecyclerView>(R.id.rv_view).adapter!!
        // Waits for at least three rows, so a doubled list of six would show up and fail the next
        // check.
        waitFor { rows.itemCount >= 3 }
        assertEquals(3, rows.itemCount)
    }

    @Test
    fun noCategoriesOrAFailedReadShowAToastAndNoRows() {
        freshApp(data(categories = ""))
        val empty = openCategories()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "No Result" })
        assertEquals(0, empty.adapter!!.itemCount)

        // After firestoreFails the next read fails, and its toast is expected to carry error text
        // that names missing.json.
        firestoreFails()
        val failed = openCategories()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast().contains("missing.json") })
        assertEquals(0, failed.adapter!!.itemCount)
    }
}
