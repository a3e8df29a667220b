/*
 * Schedules, reschedules and cancels three repeating alarms that all send broadcasts to
 * MyBroadCastReceiver: an interval alarm with action send_daily_quotes, and two daily alarms with
 * actions turn_on_Alarm and turn_off_Alarm. Each alarm is identified by its action plus a request
 * code from MyReference. Every method rebuilds the same Intent and PendingIntent, so the system
 * treats each call as acting on the same alarm. The start methods read hours, minutes and the
 * interval from MySharedPreference, while the update methods take them as arguments.
 * FLAG_NO_CREATE lookups test whether an alarm's PendingIntent already exists, and the cancel
 * methods cancel both the alarm and its PendingIntent so that a later lookup returns null and
 * scheduling can happen again.
 */
package com.obnevel.dailyinspirationalquotes.methods

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.obnevel.dailyinspirationalquotes.broadcost.MyBroadCastReceiver
import com.obnevel.dailyinspirationalquotes.cls.MyReference
import java.util.Calendar

/**
 * Holds no state; every method lives in the companion object and works only through the system
 * AlarmManager and the saved preferences.
 */
class MyManager {

    companion object {

        /*Send notification repeatedly, every saved interval (in hours)*/
        fun startNotificationAlarm(context: Context) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val alarmIntent = Intent(context, MyBroadCastReceiver::class.java)
            alarmIntent.action = "send_daily_quotes"
            MyFunction.showLogMsg("Send notification manager not working. Enable this")
            // With flags 0, getBroadcast creates the PendingIntent if it is missing or returns the
            // existing one for this request code and action. Setting an alarm with an equal
            // PendingIntent replaces the earlier alarm, so calling this again reschedules rather
            // than adding a second alarm.
            val alarmPendingIntent = PendingIntent.getBroadcast(
                context,
                MyReference.ALARM_MANAGER_CODE,
                alarmIntent,
                0
            )
            // intervalTime is in hours; for example, 3 hours gives 3 × 3,600,000 = 10,800,000 ms.
            // The Long literals keep the multiplication in Long.
            val intervalMillis = MySharedPreference.intervalTime * (60L * 60L * 1000L)
            // ELAPSED_REALTIME counts from boot and does not wake the device; an alarm that falls
            // due while the device is asleep is delivered when it next wakes.
            val alarmType = AlarmManager.ELAPSED_REALTIME
            // The first delivery comes one full interval from now, then roughly once per interval;
            // inexact repeating lets the system shift deliveries so it can batch them.
            alarmManager.setInexactRepeating(
                alarmType,
                SystemClock.elapsedRealtime() + intervalMillis,
                intervalMillis,
                alarmPendingIntent
            )
        }

        fun startTimeAlarmManger(context: Context) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, MyBroadCastReceiver::class.java)
            intent.action = "turn_on_Alarm"
            // FLAG_NO_CREATE returns null when no PendingIntent with this request code and action
            // exists, so the alarm is scheduled only on the first call or after
            // cancelStartTimeManager.
            val checkIntent = PendingIntent.getBroadcast(
                context,
                MyReference.ALARM_MANAGER_START_CODE,
                intent,
                PendingIntent.FLAG_NO_CREATE
            )
            if (checkIntent == null) {
                MyFunction.showLogMsg("Start time manager was not working so start this ")
                val pendingIntent = PendingIntent.getBroadcast(
                    context,
                    MyReference.ALARM_MANAGER_START_CODE,
                    intent,
                    0
                )
                // Only the hour and minute are replaced; the date, seconds and milliseconds stay
                // from now. For example, a saved 9:00 read at 14:23:45 gives today at 09:00:45,
                // which is already past, so the system delivers the first trigger promptly and
                // then repeats daily.
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = System.currentTimeMillis()
                calendar[Calendar.HOUR_OF_DAY] = MySharedPreference.startHours
                calendar[Calendar.MINUTE] = MySharedPreference.startMinutes
                // RTC_WAKEUP uses wall-clock time and wakes the device; INTERVAL_DAY repeats the
                // alarm about every 24 hours.
                alarmManager.setInexactRepeating(
                    AlarmManager.RTC_WAKEUP,
                    calendar.timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent
                )
            } else {
                MyFunction.showLogMsg("Start Alarm manger Already working")
            }
        }

        fun endTimeAlarmManger(context: Context) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, MyBroadCastReceiver::class.java)
            intent.action = "turn_off_Alarm"
            val checkIntent = PendingIntent.getBroadcast(
                context,
                MyReference.ALARM_MANAGER_END_CODE,
                intent,
                PendingIntent.FLAG_NO_CREATE
            )
            // Uses the same existence check as the start alarm, but keyed by
            // ALARM_MANAGER_END_CODE and the turn_off_Alarm action, so the two daily alarms are
            // tracked separately.
            if (checkIntent == null) {
                val pendingIntent = PendingIntent.getBroadcast(
                    context,
                    MyReference.ALARM_MANAGER_END_CODE,
                    intent,
                    0
                )
                // The trigger time is built the same way as the start alarm's, from the saved end
                // hour and minute.
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = System.currentTimeMillis()
                calendar[Calendar.HOUR_OF_DAY] = MySharedPreference.endHours
                calendar[Calendar.MINUTE] = MySharedPreference.endMinutes
                alarmManager.setInexactRepeating(
                    AlarmManager.RTC_WAKEUP,
                    calendar.timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent
                )
            } else {
                MyFunction.showLogMsg("End Alarm manager Already working Skip this")
            }
        }

        /**
         * Reschedules the interval alarm only if its PendingIntent already exists; after
         * cancelNotificationAlarm the lookup returns null and nothing is scheduled. count is not
         * saved here, so startNotificationAlarm still reads the stored intervalTime.
         */
        fun updateNotificationAlarm(count: Int, context: Context) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val alarmIntent = Intent(context, MyBroadCastReceiver::class.java)
            alarmIntent.action = "send_daily_quotes"
            if (PendingIntent.getBroadcast(
                    context,
                    MyReference.ALARM_MANAGER_CODE,
                    alarmIntent,
                    PendingIntent.FLAG_NO_CREATE
                ) != null
            ) {
                MyFunction.showLogMsg("Alarm is working . update this ")
                // FLAG_UPDATE_CURRENT reuses the existing PendingIntent. Setting it again replaces
                // the old schedule, so the next delivery is counted from this call; for example,
                // count 2 gives 7,200,000 ms from now.
                val alarmPendingIntent = PendingIntent.getBroadcast(
                    context,
                    MyReference.ALARM_MANAGER_CODE,
                    alarmIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                // count is the interval in hours
                val intervalMillis = count * (60L * 60L * 1000L)
                MyFunction.showLogMsg("Interval is on update : $intervalMillis")
                val alarmType = AlarmManager.ELAPSED_REALTIME
                alarmManager.setInexactRepeating(
                    alarmType,
                    SystemClock.elapsedRealtime() + intervalMillis,
                    intervalMillis,
                    alarmPendingIntent
                )
            } else {
                MyFunction.showLogMsg("Alarm is not  working . skip this ")
            }
        }


        fun cancelNotificationAlarm(context: Context) {
            MyFunction.showLogMsg("Cancelling Notificantion Alarm")
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val alarmIntent = Intent(context, MyBroadCastReceiver::class.java)
            alarmIntent.action = "send_daily_quotes"
            val alarmPendingIntent = PendingIntent.getBroadcast(
                context,
                MyReference.ALARM_MANAGER_CODE,
                alarmIntent,
                0
            )
            // With flags 0, the lookup above returns the PendingIntent that matches the scheduled
            // one. Cancelling the alarm stops deliveries, and cancelling the PendingIntent itself
            // makes later FLAG_NO_CREATE checks return null, so the start and update methods treat
            // the alarm as gone.
            if (alarmPendingIntent != null && alarmManager != null) {
                alarmManager.cancel(alarmPendingIntent)
                alarmPendingIntent.cancel()
            }
        }

        /**
         * Cancels the daily start alarm and its PendingIntent without checking whether they exist.
         * A later startTimeAlarmManger call then finds nothing and schedules the alarm again from
         * the saved preferences.
         */
        fun cancelStartTimeManager(context: Context) {
            MyFunction.showLogMsg("Cancelling Start Time manger alarm")
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, MyBroadCastReceiver::class.java)
            intent.action = "turn_on_Alarm"
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                MyReference.ALARM_MANAGER_START_CODE,
                intent,
                0
            )
            alarmManager.cancel(pendingIntent)
            pendingIntent.cancel()
        }

        /**
         * Does the same as cancelStartTimeManager, for the end alarm.
         */
        fun cancelEndTimeManager(context: Context) {
            MyFunction.showLogMsg("Cancelling End time manager alarm")
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, MyBroadCastReceiver::class.java)
            intent.action = "turn_off_Alarm"
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                MyReference.ALARM_MANAGER_END_CODE,
                intent,
                0
            )
            alarmManager.cancel(pendingIntent)
            pendingIntent.cancel()
        }

        /**
         * Unlike updateNotificationAlarm, this schedules whether or not the alarm exists,
         * replacing any alarm with the same PendingIntent. The hours and minutes are used as given
         * and are not written to MySharedPreference.
         */
        fun updateStartTimeAlarm(hours: Int, minutes: Int, context: Context) {
            MyFunction.showLogMsg("Updating Start Time alarm mangaer")
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, MyBroadCastReceiver::class.java)
            intent.action = "turn_on_Alarm"
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                MyReference.ALARM_MANAGER_START_CODE,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            calendar[Calendar.HOUR_OF_DAY] = hours
            calendar[Calendar.MINUTE] = minutes
            alarmManager.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent
            )
        }

        /**
         * Mirrors updateStartTimeAlarm for the turn_off_Alarm alarm, with the same trigger-time
         * rules.
         */
        fun updateEndTimeAlarm(hours: Int, minutes: Int, context: Context) {
            MyFunction.showLogMsg("Updating End time alarm manager")
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, MyBroadCastReceiver::class.java)
            intent.action = "turn_off_Alarm"
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                MyReference.ALARM_MANAGER_END_CODE,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            calendar[Calendar.HOUR_OF_DAY] = hours
            calendar[Calendar.MINUTE] = minutes
            alarmManager.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent
            )
        }

    }
}
