/*
 * Tests the settings page by clicking its rows and inspecting the intents started through
 * Robolectric's shadow application. click gives the next started activity intent, or null when
 * nothing started, and takes it off the queue, so each result is read right after its click. Link
 * rows are checked twice: with no handler they start nothing, and once a handler is registered
 * they start the expected intent.
 */
package com.obnevel.dailyinspirationalquotes

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import com.obnevel.dailyinspirationalquotes.act.ReminderSettingActivity
import com.obnevel.dailyinspirationalquotes.methods.MySharedPreference
import android.widget.Switch
import android.widget.TextView
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingFragmentTest {

    @Before
    fun setUp() = freshApp()

    /** The fourth page of the main screen. */
    private fun settings(): View = openMainPage(3).requireView()

    private fun click(page: View, id: Int): Intent? {
        page.findViewById<View>(id).performClick()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun versionLabelAndDarkModeSwitch() {
        val page = settings()
        assertEquals("V 1.0", page.findViewById<TextView>(R.id.app_version).text)
        val switch = page.findViewById<Switch>(R.id.dark_mode_switch)
        assertTrue(switch.isChecked)
        // Each click flips the switch: the first saves false and sets MODE_NIGHT_NO, the second
        // restores true and MODE_NIGHT_YES.
        for ((on, mode) in listOf(false to AppCompatDelegate.MODE_NIGHT_NO, true to AppCompatDelegate.MODE_NIGHT_YES)) {
            switch.performClick()
            assertEquals(on, MySharedPreference.isNightMode)
            assertEquals(mode, AppCompatDelegate.getDefaultNightMode())
        }
    }

    @Test
    fun shareAppAndReminderRowsStartTheirScreens() {
        val page = settings()
        val share = click(page, R.id.share_app)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text must carry the store details link for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("details?id=${app.packageName}"))
        assertEquals(ReminderSettingActivity::class.java.name, click(page, R.id.reminder_layout)!!.component!!.className)
    }

    @Test
    fun mailLinkAndRateRowsStartTheirIntentsOnlyWhenSomethingHandlesThem() {
        val page = settings()
        val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example"))
        fun web(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val rows = listOf(R.id.bug_report to mail, R.id.request_new_feature to mail,
            R.id.privacy_policy to web("https://privacy-policy.example/home"),
            R.id.rate_us to web("https://play.google.com/store/apps/details?id=${app.packageName}"))
        // The shadow package manager resolves none of these intents yet, so each row must start
        // nothing.
        rows.forEach { assertNull(click(page, it.first)) }
        // Any ResolveInfo with an activityInfo and a package name makes the intents resolvable.
        val handler = ResolveInfo().apply { activityInfo = ActivityInfo().apply { name = "h.H"; applicationInfo = ApplicationInfo().apply { packageName = "h" } } }
        rows.forEach { shadowOf(app.packageManager).addResolveInfoForIntent(it.second, handler) }
        val started = rows.map { click(page, it.first)!! }
        // filterEquals compares action, data, type, component and categories but ignores extras,
        // so the subjects are checked separately below.
        rows.zip(started).forEach { (row, intent) -> assertTrue(row.second.filterEquals(intent)) }
        assertEquals(listOf("Bug Report", "New Feature Request"), started.take(2).map { it.getStringExtra(Intent.EXTRA_SUBJECT) })
    }
}
