package com.obnevel.dailyinspirationalquotes.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A stored quote for notifications. day holds the quote's creation time in milliseconds, so the
 * newest quote comes first when ordered by day.
 */
@Entity(tableName = "daily_quote")
class DailyQuoteData {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var dailyQuote: String? = null
    @ColumnInfo(name = "day")
    var createdAt: Long? = null
}
