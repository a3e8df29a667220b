package com.obnevel.dailyinspirationalquotes.db

import android.content.Context
import java.util.concurrent.Executors

class MyRepository(context: Context?) {

    var dao: MyDao? = null

    init {
        // The field starts null, so this check always passes during init. If getInstance returns
        // null, dao stays null and every call below does nothing.
        if(dao==null){
            dao = MyDatabase.getInstance(context)?.myDao()
        }
    }

    // saved quote data start
    fun addData(data: FavoriteQuoteData?){
        // Favourite writes run off the main thread, which Room rejects, on one shared thread, so a
        // delete never lands before an earlier add.
        favoriteWrites.execute {
            dao?.insertData(data)
        }
    }

    fun deleteData(data: FavoriteQuoteData?){
        favoriteWrites.execute {
            dao?.deleteData(data)
        }
    }

    fun getAllData() = dao?.allData

    fun getFavoriteData(id: String?) = dao?.getFavorite(id)

    // daily quote data start
    fun addDailyQuoteData(data: DailyQuoteData?){
        val thread = Thread{
            dao?.insertDailyQuoteData(data)
        }
        thread.start()
    }

    fun deleteDailyQuoteData(data: DailyQuoteData?){
        val thread = Thread{
            dao?.deleteDailyQuoteData(data)
        }
        thread.start()
    }

    fun getAllDailyQuoteData() = dao?.allDailyQuoteData

    fun getDailyQuoteDataById(id: String?) = dao?.getDailyQuote(id)

    /**
     * Both this call and getCount query on the calling thread.
     */
    fun getLatestDailyQuote() = dao?.latestDailyQuote

    fun getCount() = dao?.count

    companion object {
        private val favoriteWrites = Executors.newSingleThreadExecutor()
    }
}
