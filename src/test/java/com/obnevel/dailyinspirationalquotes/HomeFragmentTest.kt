/*
 * Robolectric tests of the Home page of the main screen, with quotes seeded so that the first
 * batch is quotes 1 to 20. openHome waits until page f0's pager has items, page scrolls to a
 * position and waits for its laid-out view, and tap clicks a control on the first card and then
 * runs the posted main-looper work. Each test checks one card action by its effect: the Room
 * favourites table, a toast, the started intent, MediaStore, the wallpaper shadow or the quote's
 * counters.
 */
package com.obnevel.dailyinspirationalquotes

import android.app.WallpaperManager
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.facebook.ads.NativeAdLayout
import com.obnevel.dailyinspirationalquotes.act.ParentActivity
import com.obnevel.dailyinspirationalquotes.cls.MyReference
import com.obnevel.dailyinspirationalquotes.db.FavoriteQuoteData
import com.obnevel.dailyinspirationalquotes.db.MyDatabase
import com.obnevel.dailyinspirationalquotes.methods.MySharedPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeFragmentTest {
    private lateinit var activity: ParentActivity
    private lateinit var pager: ViewPager2
    private val dao get() = MyDatabase.getInstance(app)!!.myDao()

    @Before
    fun setUp() {
        freshApp(data(step = -60)) // the newest quote has the lowest order
        MySharedPreference.totalCount = 1 // the first batch starts after order -30: quotes 1 to 20
    }

    /** Opens the main screen, whose first page is Home, and waits for the first batch. */
    private fun openHome() {
        activity = Robolectric.buildActivity(ParentActivity::class.java).setup().get()
        // Elvis binds tighter than >, so a missing fragment, view, pager or adapter counts as 0
        // items; also stores the pager as a side effect of the search.
        waitFor {
            activity.supportFragmentManager.findFragmentByTag("f0")?.view?.findViewById<ViewPager2>(R.id.view_pager)
                ?.also { pager = it }?.adapter?.itemCount ?: 0 > 0
        }
    }

    private fun page(position: Int): View {
        pager.setCurrentItem(position, false)
        val list = pager.getChildAt(0) as RecyclerView
        // A holder can exist before layout, so waiting for isLaidOut makes the returned view
        // measured and positioned.
        waitFor { list.findViewHolderForAdapterPosition(position)?.itemView?.isLaidOut == true }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Gives the drawable resource the favourite icon was created from, read through its
     * Robolectric shadow.
     */
    private fun View.icon() = shadowOf(findViewById<ImageView>(R.id.favorite).drawable).createdFromResId
    /**
     * Always acts on card 0; idling the main looper runs work the click posted, so toasts and
     * started intents are in place before the checks.
     */
    private fun tap(id: Int) = page(0).findViewById<View>(id).performClick().also { ShadowLooper.idleMainLooper() }
    /**
     * JPEG data starts with the start-of-image marker FF D8; masking with 0xFF turns the signed
     * bytes into values from 0 to 255.
     */
    private fun ByteArray.isJpeg() = take(2).map { it.toInt() and 0xFF } == listOf(0xFF, 0xD8)
    /**
     * Returns and consumes the next intent started on the application, or null if there is none.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun homeFeedShowsABatchInOrderWithAdSlotsAndLoadsTheNextNearTheEnd() {
        // q2 is stored as a favourite before opening, so its card should later show the filled
        // heart.
        onBackground { dao.insertData(FavoriteQuoteData().apply { id = "q2"; quote = "Quote 2" }) }
        openHome()
        assertEquals(24, pager.adapter!!.itemCount) // 20 quotes and ad slots at 5, 10, 15 and 20
        assertEquals(listOf("Quote 1", "|| Author 1 ||"), page(0).run { listOf(text(R.id.quote), text(R.id.author_name)) })
        // Every fifth page is a native-ad slot; the ad never fills, so its views stay empty
        assertEquals("Quote 5", page(4).text(R.id.quote))
        // Position 5 is an ad slot, so quote n sits at position n - 1 up to quote 5 and at
        // position n for quotes 6 to 9.
        assertTrue(page(5) is NativeAdLayout)
        assertEquals("", page(5).text(R.id.native_ad_title))
        assertEquals("Quote 6", page(6).text(R.id.quote))
        // Tapping the image loads another background into it
        val image = page(6).findViewById<ImageView>(R.id.image)
        // Glide keeps the view's current custom target under this tag, and a new load replaces it,
        // which assertNotSame detects.
        val shown = image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)
        image.performClick()
        assertNotSame(shown, image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
        // A drag that reaches five pages from the end asks once for the next batch
        page(14)
        pager.beginFakeDrag()
        // A negative offset drags toward the next page; four drags of 0.4 page height move the
        // pager about 1.6 pages forward from 14.
        repeat(4) { pager.fakeDragBy(-0.4f * pager.height) }
        pager.endFakeDrag()
        ShadowLooper.idleMainLooper()
        // 49 = 24 + 25: the second batch adds 20 quotes plus ad slots at 25, 30, 35, 40 and 45,
        // every positive multiple of 5.
        assertEquals(49, pager.adapter!!.itemCount)
        // The next batch, by order, starts again at quote 1; the saved favourite q2 shows as one
        assertEquals(listOf("Quote 20", "Quote 1", "Quote 2"), listOf(23, 24, 26).map { page(it).text(R.id.quote) })
        // Only q2 is a favourite, so quote 1 shows the border and quote 2 the red heart.
        assertEquals(listOf(R.drawable.ic_favorite_border, R.drawable.ic_favorite_red), listOf(page(24).icon(), page(26).icon()))
    }

    @Test
    fun favouriteTapSavesTheQuoteAndRaisesItsLikesAndTappingAgainRemovesIt() {
        openHome()
        tap(R.id.favorite)
        assertEquals("Added to Favorite", ShadowToast.getTextOfLatestToast())
        assertTrue(waitFor { onBackground { dao.count } == 1 })
        assertTrue(waitFor { page(0).icon() == R.drawable.ic_favorite_red })
        // One favourite raises both likesCount and popularity of q1 by one.
        assertEquals(listOf(1, 1), counters("q1").run { listOf(likesCount, popularity) })
        tap(R.id.favorite)
        assertEquals("Removed from Favorite", ShadowToast.getTextOfLatestToast())
        assertTrue(waitFor { onBackground { dao.count } == 0 })
        assertTrue(waitFor { page(0).icon() == R.drawable.ic_favorite_border })
        // Removing the favourite leaves likesCount at 1 rather than lowering it.
        assertEquals(1, counters("q1").likesCount)
    }

    @Test
    fun shareSendsTheCardAsAJpegThroughTheFileProvider() {
        openHome()
        tap(R.id.share)
        val intent = started()!!
        assertEquals(listOf(Intent.ACTION_SEND, MyReference.SHARE_MSG), listOf(intent.action, intent.getStringExtra(Intent.EXTRA_TEXT)))
        val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.obnevel.dailyinspirationalquotes.fileprovider", uri.authority)
        assertTrue(File(app.cacheDir, uri.path!!).readBytes().isJpeg()) // cache/images/<time>.jpg
        assertEquals(listOf(1, 1), counters("q1").run { listOf(shareCount, popularity) })
    }

    @Test
    fun whatsappShareGoesToWhatsAppThenBusinessElseShowsAToast() {
        openHome()
        tap(R.id.whatsapp)
        assertEquals("WhatsApp is not installed on your device", ShadowToast.getTextOfLatestToast())
        // com.whatsapp.w4b is installed first, then com.whatsapp beside it; the second tap goes to
        // com.whatsapp, so it wins when both are present.
        for (pkg in listOf("com.whatsapp.w4b", "com.whatsapp")) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg })
            tap(R.id.whatsapp)
            val intent = started()!!
            assertEquals(pkg, intent.`package`)
            assertEquals("com.obnevel.dailyinspirationalquotes.fileprovider",
                intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
        }
        assertEquals(3, counters("q1").shareCount) // the tap without WhatsApp counts too, as written
    }

    @Test
    fun downloadSavesToPicturesThroughMediaStoreWithoutAskingForStorage() {
        openHome()
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        tap(R.id.download)
        app.contentResolver.query(images, null, null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            // The saved image row has the relative path Pictures, and its content reads back as a
            // JPEG.
            assertEquals("Pictures", it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH)))
            val saved = ContentUris.withAppendedId(images, it.getLong(it.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)))
            assertTrue(app.contentResolver.openInputStream(saved)!!.use { jpeg -> jpeg.readBytes() }.isJpeg())
        }
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertEquals(listOf(1, 1), counters("q1").run { listOf(downloadCount, popularity) })
    }

    @Test
    fun wallpaperSetsTheChosenScreensWithoutAskingForStorage() {
        openHome()
        tap(R.id.wallpaper)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The dialog offers three choices in this order, and index 2 sets both screens.
        assertEquals(listOf("Home Screen", "Lock Screen", "Home and Lock Screen"), shadowOf(dialog).items.map { it.toString() })
        shadowOf(dialog).clickOnItem(2)
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast())
        val wallpapers = shadowOf(WallpaperManager.getInstance(app))
        // FLAG_SYSTEM is the home screen and FLAG_LOCK the lock screen; both hold a bitmap after
        // the combined choice.
        assertTrue(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) != null && wallpapers.getBitmap(WallpaperManager.FLAG_LOCK) != null)
        assertEquals(listOf(1, 1), counters("q1").run { listOf(wallpaperCount, popularity) })
    }
}
