/*
 * Room data access for two tables, favorite_quote and daily_quote. Inserts overwrite any row with
 * the same key, and deletes remove the row that matches the given entity. The list and by-id reads
 * return LiveData, with lists ordered newest first. The count and latest-quote reads are plain
 * values, so they block the calling thread.
 */
package com.obnevel.dailyinspirationalquotes.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MyDao {

    /**
     * REPLACE means saving a quote whose key already exists updates that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertData(data: FavoriteQuoteData?)

    @Delete
    fun deleteData(data: FavoriteQuoteData?)

    @get:Query("SELECT * FROM favorite_quote ORDER BY id DESC")
    val allData: LiveData<List<FavoriteQuoteData>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDailyQuoteData(data: DailyQuoteData?)

    @Delete
    fun deleteDailyQuoteData(data: DailyQuoteData?)

    @get:Query("SELECT * FROM daily_quote ORDER BY day DESC")
    val allDailyQuoteData: LiveData<List<DailyQuoteData>>

    /**
     * Both empty and NULL quotes are left out, since LENGTH(NULL) is NULL and fails the test.
     */
    @get:Query("SELECT COUNT(*) FROM favorite_quote WHERE LENGTH(quote) > 0")
    val count: Int

    @Query("SELECT * FROM daily_quote WHERE id=:id")
    fun getDailyQuote(id: String?): LiveData<DailyQuoteData>

    @Query("SELECT * FROM favorite_quote WHERE id=:id")
    fun getFavorite(id: String?): LiveData<FavoriteQuoteData>

    /**
     * ORDER BY day DESC with limit 1 picks the row with the greatest day value.
     */
    @get:Query("SELECT * FROM daily_quote ORDER BY day DESC limit 1")
    val latestDailyQuote: DailyQuoteData
}
