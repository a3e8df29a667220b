/*
 * Gathers shared constants in one place: broadcast action strings, default schedule values,
 * request codes, share text, menu action keys, and database collection and field names.
 */
package com.obnevel.dailyinspirationalquotes.cls

import com.obnevel.dailyinspirationalquotes.MyApplication
import java.util.concurrent.TimeUnit

object MyReference {

    /**
     * These three action strings must match the intents the alarms send and the branches in
     * MyBroadCastReceiver.onReceive.
     */
    const val START_TIME_ALARM_MANAGER = "turn_on_Alarm"
    const val SEND_DAILY_QUOTES = "send_daily_quotes"
    const val END_TIME_ALARM_MANAGER = "turn_off_Alarm"
    // one hour in milliseconds
    const val DEFAULT_NOTIFICATION_FREQUENCY: Long = 3600000L
    const val DEFAULT_NOTIFICATION_INTERVAL = 2
    /**
     * The default notification window runs from 08:00 to 21:00, with hours on the 24-hour clock.
     */
    const val DEFAULT_START_HOUR = 8
    const val DEFAULT_START_MINUTE = 0
    const val DEFAULT_END_HOUR = 21
    const val DEFAULT_END_MINUTE = 0
    const val PRIVACY_POLICY_URL = "https://policy.example/privacy"
    val DEFAULT_WORK_FREQUENCY: TimeUnit = TimeUnit.HOURS
    /**
     * This is read from MyApplication.instance when MyReference is first touched, so the
     * application instance must exist by then; SHARE_MSG embeds this value.
     */
    val APP_URL = "https://play.google.com/store/apps/details?id=${MyApplication.instance.packageName}"
    /**
     * trimIndent strips the common leading indentation and drops the blank first and last lines,
     * which leaves two lines: the greeting and APP_URL.
     */
    val SHARE_MSG = """
           👋 Hello I am using this app to keep my self motivated every time. I highly recommend  you use this app for a better energetic life. 
           $APP_URL
           """.trimIndent()
    const val DEFAULT_REPEAT_WORK_INTERVAL: Long = 6
    const val MY_WORK_TAG = "my_work_tag"
    const val ALARM_MANAGER_CODE = 1000
    const val ALARM_MANAGER_START_CODE = 101
    const val ALARM_MANAGER_END_CODE = 102
    const val TOTAL_QUOTE_COUNT = 2000
    const val DEVELOPER_EMAIL = "support@mail.example"
    const val SHARE = "SHARE"
    const val WALLPAPER = "WALLPAPER"
    const val FAVORITE = "FAVORITE"
    const val DOWNLOAD = "DOWNLOAD"
    const val RATE = "rate"
    const val WHATSAPP_SHARE = "WHATSAPP_SHARE"
    const val WHATSAPP_URI = "com.whatsapp"
    const val WHATSAPP_B_URI = "com.whatsapp.w4b"
    const val AD_LOAD_COUNT = 5
    const val ADUNIT = "facebook"
    const val ADD = "add"

    //Database
    const val ADS = "ads"
    const val QUOTES = "quotes"
    const val USERS = "users"
    const val CATEGORY = "categories"
    const val POPULARITY = "popularity"
    const val ENGAGEMENT = "engagement"
    const val TAGS = "tags"
    const val ORDER = "order"
    const val BACKGROUNDS = "backgrounds"
    const val IMAGES = "images"
    const val IMAGE = "image"


    /**
     * Several of these keys match QuoteData property names, such as likesCount, createdAt,
     * downloadCount, wallpaperCount and shareCount.
     */
    const val QUOTE = "quote"
    const val LIKES_COUNT="likesCount"
    const val CREATED_AT = "createdAt"
    const val DOWNLOAD_COUNT = "downloadCount"
    const val WALLPAPER_COUNT = "wallpaperCount"
    const val SHARE_COUNT = "shareCount"
    const val CATEGORY_ID = "categoryId"
    const val PROFILE_PIC = "profilePic"
    const val IMAGE_URL = "imageUrl"
}
