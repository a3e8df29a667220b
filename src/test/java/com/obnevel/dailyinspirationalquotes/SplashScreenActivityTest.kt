/*
 * Launches the launcher activity as the home screen would and reports the activity it opens once
 * it finishes. The tests cover an online start, an offline start, and Firestore data with no ads
 * or with failing reads. The main screen must open in every case, and the four ad placement ids
 * are saved when online, while the banner id stays unset in the other cases.
 */
package com.obnevel.dailyinspirationalquotes

import androidx.appcompat.app.AppCompatDelegate
import com.obnevel.dailyinspirationalquotes.act.ParentActivity
import com.obnevel.dailyinspirationalquotes.methods.MySharedPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {

    @Before
    fun setUp() = freshApp()

    /** Starts the launcher activity and gives what it opens. */
    private fun launch(): String? {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup().get()
        // The splash decides asynchronously, so its next started activity is read only once it is
        // finishing.
        waitFor { splash.isFinishing }
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun onlineStartSavesTheAdIdsAndOpensTheMainScreen() {
        // Checked after freshApp but before launch, so the dark mode default is in place from
        // start-up.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(ParentActivity::class.java.name, launch())
        assertEquals(listOf("b1", "i1", "n1", "r1"), with(MySharedPreference) { listOf(banner, interstitial, native, recBanner) })
    }

    @Test
    fun offlineStartShowsTheErrorAndOpensTheMainScreen() {
        offline()
        assertEquals(ParentActivity::class.java.name, launch())
        assertEquals(app.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast())
        assertNull(MySharedPreference.banner)
    }

    @Test
    fun missingOrUnreadableAdsStillOpenTheMainScreen() {
        // Calling freshApp again replaces the data file with one holding only an empty quotes map.
        freshApp("""{"quotes":{}}""")
        assertEquals(ParentActivity::class.java.name, launch())
        // Replaces MyApplication.firestore, so this second launch reads from a file that cannot be
        // found.
        firestoreFails()
        assertEquals(ParentActivity::class.java.name, launch())
        assertNull(MySharedPreference.banner)
    }
}
