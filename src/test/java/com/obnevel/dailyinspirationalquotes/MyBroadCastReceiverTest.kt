/*
 * Robolectric tests that send intents straight to MyBroadCastReceiver and check what it schedules
 * in the shadow AlarmManager and posts to the shadow NotificationManager. Each test starts from
 * freshApp, so preferences, database and WorkManager begin empty. The quote test depends on its
 * order of steps: with no daily quotes stored, the quote broadcast must post nothing; after three
 * are inserted, turning the alarm on must post the newest one and remove it from storage.
 */
package com.obnevel.dailyinspirationalquotes

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.obnevel.dailyinspirationalquotes.act.ParentActivity
import com.obnevel.dailyinspirationalquotes.broadcost.MyBroadCastReceiver
import com.obnevel.dailyinspirationalquotes.db.DailyQuoteData
import com.obnevel.dailyinspirationalquotes.db.MyDatabase
import com.obnevel.dailyinspirationalquotes.methods.MySharedPreference
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyBroadCastReceiverTest {

    @Before
    fun setUp() = freshApp()

    private val dao get() = MyDatabase.getInstance(app)!!.myDao()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun send(action: String) {
        app.sendBroadcast(Intent(app, MyBroadCastReceiver::class.java).setAction(action))
        // Broadcasts are delivered through the main looper, so idling it makes the receiver run
        // before send returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun quoteAlarmPostsTheNewestStoredQuoteOpeningTheMainScreenAndStops() {
        send("send_daily_quotes")
        // Any background work started by the empty-table broadcast gets time to finish before the
        // check that nothing was posted.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, notifications.size)
        onBackground {
            // The quotes are inserted out of createdAt order, so the notification text shows that
            // the receiver picks the largest createdAt (3_000), not the first or last row.
            listOf("Older" to 1_000L, "Newest" to 3_000L, "Middle" to 2_000L).forEach { (text, at) ->
                dao.insertDailyQuoteData(DailyQuoteData().apply { dailyQuote = text; createdAt = at })
            }
        }
        send("turn_on_Alarm")
        // 2 * 3_600_000 ms is two hours, the interval expected when no interval preference has
        // been saved.
        assertEquals(2 * 3_600_000L, alarms()["send_daily_quotes"]!!.interval)
        // Polled because posting and deleting happen off the test thread, and both must hold
        // together.
        assertTrue(waitFor { notifications.size == 1 && dailyQuotes().size == 2 })
        val posted = notifications[0]
        assertEquals("Newest\n\nOpen App For Latest Quotes", posted.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(ParentActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
        assertEquals(setOf("Older", "Middle"), dailyQuotes().map { it.first }.toSet())
        send("turn_off_Alarm")
        assertNull(alarms()["send_daily_quotes"])
    }

    @Test
    fun bootReschedulesStartAndEndAlarmsOnlyWhileNotificationsAreOn() {
        MySharedPreference.sendNotification = false
        // With notifications off, booting schedules nothing. With them on, it schedules the start
        // and end alarms but not the quote alarm itself.
        send(Intent.ACTION_BOOT_COMPLETED)
        assertEquals(emptySet<String>(), alarms().keys)
        MySharedPreference.sendNotification = true
        send(Intent.ACTION_BOOT_COMPLETED)
        assertEquals(setOf("turn_on_Alarm", "turn_off_Alarm"), alarms().keys)
    }
}
