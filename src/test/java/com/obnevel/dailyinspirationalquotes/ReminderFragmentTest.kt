/*
 * Drives ReminderSettingActivity and checks how its controls write preferences and change alarms,
 * unique work and the receiver's enabled state. Each test builds a new screen after freshApp, so
 * defaults apply, such as a start of 08:00 and an end of 21:00. Controls act through listeners and
 * posted work, so results are awaited with waitFor or a looper idle rather than read at once.
 */
package com.obnevel.dailyinspirationalquotes

import android.app.TimePickerDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.obnevel.dailyinspirationalquotes.act.ReminderSettingActivity
import com.obnevel.dailyinspirationalquotes.broadcost.MyBroadCastReceiver
import com.obnevel.dailyinspirationalquotes.methods.MyManager
import com.obnevel.dailyinspirationalquotes.methods.MySharedPreference
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ReminderFragmentTest {

    @Before
    fun setUp() = freshApp()

    private fun screen() = Robolectric.buildActivity(ReminderSettingActivity::class.java).setup().get()

    /**
     * The states of work under the unique name "my_work_tag" let the test see ENQUEUED after
     * switching on and CANCELLED after switching off.
     */
    private fun work() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("my_work_tag").get().map { it.state }

    /**
     * getComponentEnabledSetting gives DEFAULT until something sets the state explicitly, so
     * ENABLED or DISABLED proves the switch changed it.
     */
    private fun receiverState() =
        app.packageManager.getComponentEnabledSetting(ComponentName(app, MyBroadCastReceiver::class.java))

    @Test
    fun intervalSpinnerShowsAndSavesTheIntervalAndReschedulesOnlyAnExistingQuoteAlarm() {
        MySharedPreference.intervalTime = 3
        val spinner = screen().findViewById<Spinner>(R.id.interval_spinner)
        // Spinner positions are one less than the hours: a saved 3 shows as position 2, and
        // selecting position 4 saves 5.
        assertEquals(2, spinner.selectedItemPosition)
        spinner.setSelection(4)
        assertTrue(waitFor { MySharedPreference.intervalTime == 5 })
        // Only an alarm already scheduled is moved, so the first change leaves none.
        assertNull(alarms()["send_daily_quotes"])
        // With the quote alarm now set, the next change takes the reschedule path: position 7
        // gives 8 hours, or 28_800_000 ms.
        MyManager.startNotificationAlarm(app)
        spinner.setSelection(7)
        assertTrue(waitFor { MySharedPreference.intervalTime == 8 })
        assertEquals(8 * 3_600_000L, alarms()["send_daily_quotes"]!!.interval)
    }

    @Test
    fun notificationSwitchStartsAndStopsWorkAlarmsAndReceiver() {
        MySharedPreference.sendNotification = false
        val switch = screen().findViewById<Switch>(R.id.notification_switch)
        assertFalse(switch.isChecked)
        switch.performClick()
        assertTrue(MySharedPreference.sendNotification)
        assertTrue(waitFor { work() == listOf(WorkInfo.State.ENQUEUED) })
        assertEquals(setOf("turn_on_Alarm", "turn_off_Alarm"), alarms().keys)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, receiverState())
        // The quote alarm is set before switching off, so the empty key set shows it is cancelled
        // along with the start and end alarms.
        MyManager.startNotificationAlarm(app)
        switch.performClick()
        assertFalse(MySharedPreference.sendNotification)
        assertTrue(waitFor { work() == listOf(WorkInfo.State.CANCELLED) })
        assertEquals(emptySet<String>(), alarms().keys)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, receiverState())
    }

    @Test
    fun timePickersSaveTheTimeRescheduleTheAlarmAndShowIt() {
        val screen = screen()
        assertEquals(listOf("08:00", "21:00"), listOf(R.id.start_time, R.id.end_time).map { screen.findViewById<TextView>(it).text.toString() })
        for ((row, label, action) in listOf(Triple(R.id.start_time_layout, R.id.start_time, "turn_on_Alarm"),
                Triple(R.id.end_time_layout, R.id.end_time, "turn_off_Alarm"))) {
            // Clicking a row opens a TimePickerDialog; the latest one is set to 7:05 and confirmed
            // with its positive button.
            screen.findViewById<View>(row).performClick()
            (ShadowAlertDialog.getLatestAlertDialog() as TimePickerDialog).apply { updateTime(7, 5) }
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Runs the time-set callback and anything it posts before the label is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("07:05", screen.findViewById<TextView>(label).text)
            // Calendar uses the default time zone, so this checks the local hour and minute
            // whatever day the alarm falls on.
            val at = Calendar.getInstance().apply { timeInMillis = alarms()[action]!!.triggerAtTime }
            assertEquals(7 to 5, at[Calendar.HOUR_OF_DAY] to at[Calendar.MINUTE])
        }
        // Both pickers set 7:05, so all four saved fields read 7 and 5, start first.
        assertEquals(listOf(7, 5, 7, 5), with(MySharedPreference) { listOf(startHours, startMinutes, endHours, endMinutes) })
    }
}
