/*
 * Stores the app's settings and cached data in one private SharedPreferences file, opened through
 * the application instance and exposed as properties and save functions on a singleton. Getters
 * read the file on each access and fall back to defaults, several of which come from MyReference.
 * Setters write through an editor with apply, which updates the in-memory copy at once and saves
 * to disk in the background. MyManager reads the alarm hours, minutes and interval stored here
 * when it first schedules its alarms, and the last quote is kept as a Gson JSON string.
 */
package com.obnevel.dailyinspirationalquotes.methods

import android.content.Context
import com.obnevel.dailyinspirationalquotes.MyApplication
import com.obnevel.dailyinspirationalquotes.cls.MyReference
import com.obnevel.dailyinspirationalquotes.cls.QuoteData
import com.google.gson.Gson

object MySharedPreference {

    private const val DB = "vichar"

    private const val IS_FIRST_OPEN = "firstOpen"
    private const val TOTAL_COUNT = "total_counts"
    private const val NIGHT_MODE = "nightMode"
    private const val SEND_NOTIFICATION = "send_notification"
    private const val INTERVAL_TIME = "interval_time"
    private const val START_HOURS = "start_hours"
    private const val START_MINUTES = "start_minutes"
    private const val END_HOURS = "end_hours"
    private const val END_MINUTES = "end_minutes"
    private const val TODAY_QUOTE = "today_quote"
    private const val REMINDER_SETTING = "reminder_setting"
    private const val INTERSTITIAL = "interstitial"
    private const val BANNER = "banner"
    private const val NATIVE = "native"
    private const val RECTANGLE_BANNER = "rectangleBanner"

    private val db = "daily_inspirational.db"
    /**
     * The file is opened when the object is first accessed, so MyApplication.getInstance() must
     * already return the running application by then.
     */
    private val sharedPreference =
        MyApplication.getInstance().applicationContext.getSharedPreferences(db, Context.MODE_PRIVATE)


   /**
    * A null id makes putString remove the key, so banner then reads back as null.
    */
   fun saveBannerId(id: String?) {
        val editor = sharedPreference.edit()
        editor.putString(BANNER,id)
        editor.apply()
    }
    fun saveInterstitialId(id: String?) {
        val editor = sharedPreference.edit()
        editor.putString(INTERSTITIAL,id)
        editor.apply()
    }
    fun saveNativeId(id: String?) {
        val editor = sharedPreference.edit()
        editor.putString(NATIVE,id)
        editor.apply()
    }
    /**
     * Unlike the other ad ids, this one is both read and written through a single property.
     */
    var recBanner: String?
        get() = sharedPreference.getString(RECTANGLE_BANNER,null)
        set(id) = sharedPreference.edit().putString(RECTANGLE_BANNER,id).apply()



    val banner:String?
        get() = sharedPreference.getString(BANNER,null)

    val interstitial: String?
        get() = sharedPreference.getString(INTERSTITIAL,null)

    val native: String?
        get() = sharedPreference.getString(NATIVE,null)



    /**
     * Stored as JSON. When nothing is saved, getString returns null and Gson returns null for null
     * input. Saving null writes the text null, which also reads back as null.
     */
    var lastQuoteData: QuoteData?
        get() {
            val gson = Gson()
            return gson.fromJson(
                sharedPreference.getString(TODAY_QUOTE, null),
                QuoteData::class.java
            )
        }
        set(quoteData) {
            val editor = sharedPreference.edit()
            val gson = Gson()
            val json = gson.toJson(quoteData)
            editor.putString(TODAY_QUOTE, json)
            editor.apply()
        }


    /**
     * Uses the literal key rate rather than a named constant and defaults to false.
     */
    var isRated: Boolean
        get() = sharedPreference.getBoolean("rate", false)
        set(rate) {
            val editor = sharedPreference.edit()
            editor.putBoolean("rate", rate)
            editor.apply()
        }

    /**
     * MyManager.startTimeAlarmManger reads this as the hour of day for the daily start alarm; the
     * default comes from MyReference.
     */
    var startHours: Int
        get() = sharedPreference.getInt(START_HOURS, MyReference.DEFAULT_START_HOUR)
        set(hours) {
            val editor = sharedPreference.edit()
            editor.putInt(START_HOURS, hours)
            editor.apply()
        }
    var startMinutes: Int
        get() = sharedPreference.getInt(START_MINUTES, MyReference.DEFAULT_START_MINUTE)
        set(minutes) {
            val editor = sharedPreference.edit()
            editor.putInt(START_MINUTES, minutes)
            editor.apply()
        }

    /**
     * End-alarm counterparts of startHours and startMinutes, read by MyManager.endTimeAlarmManger.
     */
    var endHours: Int
        get() = sharedPreference.getInt(END_HOURS, MyReference.DEFAULT_END_HOUR)
        set(hours) {
            val editor = sharedPreference.edit()
            editor.putInt(END_HOURS, hours)
            editor.apply()
        }

    var endMinutes: Int
        get() = sharedPreference.getInt(END_MINUTES, MyReference.DEFAULT_END_MINUTE)
        set(minutes) {
            val editor = sharedPreference.edit()
            editor.putInt(END_MINUTES, minutes)
            editor.apply()
        }

    /**
     * Defaults to true, so notifications count as enabled until something sets this to false.
     */
    var sendNotification: Boolean
        get() = sharedPreference.getBoolean(SEND_NOTIFICATION, true)
        set(value) {
            val editor = sharedPreference.edit()
            editor.putBoolean(SEND_NOTIFICATION, value)
            editor.apply()
        }

    /**
     * The interval in hours; MyManager.startNotificationAlarm multiplies it by 3,600,000 to get
     * milliseconds.
     */
    var intervalTime: Int
        get() = sharedPreference.getInt(INTERVAL_TIME, MyReference.DEFAULT_NOTIFICATION_INTERVAL)
        set(time) {
            val editor = sharedPreference.edit()
            editor.putInt(INTERVAL_TIME, time)
            editor.apply()
        }

    /**
     * Defaults to true when no value has been saved.
     */
    var isNightMode: Boolean
        get() = sharedPreference.getBoolean(NIGHT_MODE, true)
        set(value) {
            val editor = sharedPreference.edit()
            editor.putBoolean(NIGHT_MODE, value)
            editor.apply()
        }

    var totalCount: Int
        get() = sharedPreference.getInt(TOTAL_COUNT, MyReference.TOTAL_QUOTE_COUNT)
        set(value) {
            val editor = sharedPreference.edit()
            editor.putInt(TOTAL_COUNT, value)
            editor.apply()

        }

    /**
     * Reads true until something sets it to false, so a fresh install or cleared app data counts
     * as a first open.
     */
    var isFirstOpen: Boolean
        get() = sharedPreference.getBoolean(IS_FIRST_OPEN, true)
        set(bool) {
            val editor = sharedPreference.edit()
            editor.putBoolean(IS_FIRST_OPEN, bool)
            editor.apply()
        }
}
