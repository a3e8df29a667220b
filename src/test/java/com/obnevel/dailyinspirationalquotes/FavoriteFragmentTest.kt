/*
 * Robolectric tests of the Favourites page. Each test seeds rows straight into the Room favourites
 * table off the main thread, opens the main screen on page 2, and checks the order, removal with
 * the empty container, saving to MediaStore, setting the wallpaper and sharing through the
 * FileProvider. card scrolls the vertical pager and waits until the inner RecyclerView has bound
 * the requested position.
 */
package com.obnevel.dailyinspirationalquotes

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.obnevel.dailyinspirationalquotes.db.FavoriteQuoteData
import com.obnevel.dailyinspirationalquotes.db.MyDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * A fixed 360 by 640 dp xhdpi screen gives the pager's pages a real size to lay out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FavoriteFragmentTest {

    @Before
    fun setUp() = freshApp()

    /**
     * A getter, so each use asks MyDatabase.getInstance again instead of caching the dao.
     */
    private val dao get() = MyDatabase.getInstance(app)!!.myDao()

    /**
     * The inserts run through onBackground because Room by default rejects database work on the
     * main thread.
     */
    private fun save(vararg ids: String) = onBackground {
        ids.forEach { dao.insertData(FavoriteQuoteData().apply { id = it; quote = "Quote $it"; author = "Author $it" }) }
    }

    /**
     * Set by openFavorites; card and quoteOn read it, so they need openFavorites to have run
     * first.
     */
    private lateinit var pager: ViewPager2

    /** Opens the main screen on its Favourites page and gives the page's view. */
    private fun openFavorites(): View {
        val page = openMainPage(2).requireView()
        pager = page.findViewById(R.id.view_pager)
        return page
    }

    /** Shows page [i] of the favourites and gives its card. */
    private fun card(i: Int): View? {
        pager.setCurrentItem(i, false)
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, and a holder for
        // position i exists only once that position is bound.
        waitFor { (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(i) != null }
        return (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(i)?.itemView
    }

    /**
     * If the card or its TextView is missing, the safe calls end in null and toString gives the
     * text null, so the assertion fails on a readable value.
     */
    private fun quoteOn(i: Int) = card(i)?.findViewById<TextView>(R.id.quote)?.text.toString()

    @Test
    fun favouritesShowNewestIdFirstOneAVerticalPage() {
        save("a1", "a3", "a2")
        val page = openFavorites()
        assertTrue(waitFor { pager.adapter!!.itemCount == 3 })
        assertEquals(ViewPager2.ORIENTATION_VERTICAL, pager.orientation)
        // Saved as a1, a3, a2 but shown by id, descending: a3, a2, a1.
        assertEquals(listOf("Quote a3", "Quote a2", "Quote a1"), (0..2).map { quoteOn(it) })
        assertEquals(View.GONE, page.findViewById<View>(R.id.default_container).visibility)
    }

    @Test
    fun removingTheLastFavouriteDeletesItsRowAndShowsTheEmptyContainer() {
        save("a1")
        val page = openFavorites()
        waitFor { pager.adapter!!.itemCount == 1 }
        // Tapping the heart on a favourite card removes the quote; once the only row is gone, the
        // page shows the default container and the pager is empty.
        card(0)!!.findViewById<View>(R.id.favorite).performClick()
        assertTrue(waitFor { onBackground { dao.count } == 0 })
        assertEquals("Removed from Favorite", ShadowToast.getTextOfLatestToast())
        assertTrue(waitFor { page.findViewById<View>(R.id.default_container).visibility == View.VISIBLE })
        assertEquals(0, pager.adapter!!.itemCount)
    }

    @Test
    fun downloadAndWallpaperNeedNoStoragePermission() {
        save("a1")
        openFavorites()
        waitFor { pager.adapter!!.itemCount == 1 }
        card(0)!!.findViewById<View>(R.id.download).performClick()
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast())
        // Exactly one image row exists in MediaStore after one download.
        app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { assertEquals(1, it.count) }
        card(0)!!.findViewById<View>(R.id.wallpaper).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareSendsTheCardAsAnImageThroughTheFileProvider() {
        save("a1")
        openFavorites()
        waitFor { pager.adapter!!.itemCount == 1 }
        card(0)!!.findViewById<View>(R.id.share).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, intent.action)
        val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.obnevel.dailyinspirationalquotes.fileprovider", uri.authority)
        // The last segment of the shared uri names a file under cache/images, and that file must
        // not be empty.
        assertTrue(File(app.cacheDir, "images/${uri.lastPathSegment}").length() > 0)
    }
}
