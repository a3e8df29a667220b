/*
 * Turns alarm and boot broadcasts into quote notifications. onReceive picks a branch from the
 * intent action. The start action arms the notification alarm through MyManager and posts a quote
 * at once. The end action cancels that alarm. Boot re-arms the start and end alarms. The
 * daily-quote action posts one quote. setUp loads the newest stored daily quote on a background
 * thread, hands it to getNotification to build and post the notification, and then deletes it so
 * it is not shown again.
 */
package com.obnevel.dailyinspirationalquotes.broadcost

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.obnevel.dailyinspirationalquotes.R
import com.obnevel.dailyinspirationalquotes.act.ParentActivity
import com.obnevel.dailyinspirationalquotes.cls.MyReference.END_TIME_ALARM_MANAGER
import com.obnevel.dailyinspirationalquotes.cls.MyReference.SEND_DAILY_QUOTES
import com.obnevel.dailyinspirationalquotes.cls.MyReference.START_TIME_ALARM_MANAGER
import com.obnevel.dailyinspirationalquotes.db.MyRepository
import com.obnevel.dailyinspirationalquotes.methods.MyFunction
import com.obnevel.dailyinspirationalquotes.methods.MyManager
import com.obnevel.dailyinspirationalquotes.methods.MySharedPreference
import java.util.Random

class MyBroadCastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        MyFunction.showLogMsg("BroadCast triggered")
        // A null intent or an unknown action matches no branch, so the broadcast is ignored.
        when (intent?.action) {
            START_TIME_ALARM_MANAGER -> {
                MyManager.startNotificationAlarm(context)
                // After the notification alarm is armed, a quote is also posted straight away
                // rather than waiting for the first alarm.
                setUp(context)
            }
            END_TIME_ALARM_MANAGER -> {
                MyManager.cancelNotificationAlarm(context)
            }
            Intent.ACTION_BOOT_COMPLETED -> {
                // Alarms are rearmed after a reboot only when the notification preference is on;
                // otherwise the boot broadcast does nothing.
                if (MySharedPreference.sendNotification) {
                    MyManager.startTimeAlarmManger(context)
                    MyManager.endTimeAlarmManger(context)
                }
            }
            SEND_DAILY_QUOTES -> {
                setUp(context)
            }
        }

    }

    private fun setUp(context: Context) {
        val repository = MyRepository(context)
        // The lookup, notification and delete run on a plain thread, off the main thread that
        // onReceive runs on; nothing waits for the thread to finish.
        Thread {
            val dailyQuote = repository.getLatestDailyQuote()
            // If no daily quote is stored, nothing is shown and nothing is deleted.
            dailyQuote?.let {
                // A stored quote "Be brave" becomes "Be brave" followed by a blank line and "Open
                // App For Latest Quotes".
                val quote = it.dailyQuote + "\n\nOpen App For Latest Quotes"
                getNotification(quote, context)
                // The quote is deleted only after the notification is posted, so the next trigger
                // gets the following latest quote.
                repository.deleteDailyQuoteData(it)
            }
        }.start()
    }

    private fun getNotification(quote: String, context: Context) {
        val nm =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        var notificationBuilder: NotificationCompat.Builder? = null
        // API 26 and above need a notification channel. The two lower branches build identical
        // notifications, and the channel id "0" they pass is ignored there.
        if (Build.VERSION.SDK_INT >= 26) {
            val intent = Intent(context, ParentActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val name: CharSequence = "Quote for you "
            val description: String = quote
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // Every quote reuses channel id "0". Creating a channel that already exists does not
            // make a new one, but it can update its name and description, which here is the latest
            // quote text.
            val channel = NotificationChannel("0", name, importance)
            channel.description = description
            channel.enableVibration(true)
            nm.createNotificationChannel(channel)
            notificationBuilder = NotificationCompat.Builder(context, "0")
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Every branch uses request code 1251 with FLAG_UPDATE_CURRENT, so all notifications
            // share one PendingIntent, and each new one updates it instead of adding another.
            val pi = PendingIntent.getActivity(context, 1251, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            notificationBuilder.setContentTitle(name).setSmallIcon(R.drawable.ic_noti)
                .setContentText(description)
                .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
                .setColor(ContextCompat.getColor(context, R.color.color_primary))
                .setContentIntent(pi).setVisibility(Notification.VISIBILITY_PUBLIC)
                .setSound(
                    RingtoneManager.getDefaultUri(
                        RingtoneManager.TYPE_NOTIFICATION
                    )
                ).setStyle(
                    NotificationCompat.BigTextStyle().bigText(description)
                )
        } else {
            if (Build.VERSION.SDK_INT in 23..24) {
                val intent = Intent(context, ParentActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                val pi = PendingIntent.getActivity(context, 1251, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                notificationBuilder =
                    NotificationCompat.Builder(context, "0").setContentTitle("Quote for you ")
                        .setContentText(quote).setAutoCancel(true)
                        .setColor(ContextCompat.getColor(context, R.color.color_primary))
                        .setSound(sound).setSmallIcon(R.drawable.ic_noti)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setContentIntent(pi)
                        .setStyle(NotificationCompat.BigTextStyle().bigText(quote))
            } else {
                val intent = Intent(context, ParentActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                val pi = PendingIntent.getActivity(context, 1251, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                notificationBuilder =
                    NotificationCompat.Builder(context, "0").setContentTitle("Quote for you ")
                        .setContentText(quote).setAutoCancel(true)
                        .setColor(ContextCompat.getColor(context, R.color.color_primary))
                        .setSound(sound).setSmallIcon(R.drawable.ic_noti)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setContentIntent(pi)
                        .setStyle(NotificationCompat.BigTextStyle().bigText(quote))
            }
        }
        // notificationBuilder is assigned in every branch, so in practice only the nm check can
        // fail.
        if (notificationBuilder != null && nm != null) {
            // The id is random in 0..999, so quotes usually stack as separate notifications; a
            // repeated id replaces the earlier notification.
            nm.notify(Random().nextInt(1000), notificationBuilder.build())
        }
    }
}
