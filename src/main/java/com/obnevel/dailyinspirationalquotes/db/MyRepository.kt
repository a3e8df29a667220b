package com.obnevel.dailyinspirationalquotes.db

import android.content.Context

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
        // Each write gets its own thread because Room rejects writes on the main thread. Separate
        // calls are not ordered, so a delete can land before an earlier add.
        val thread = Thread{
            dao?.insertData(data)
        }
        thread.start()
    }

    fun deleteData(data: FavoriteQuoteData?){
        val thread = Thread{
            dao?.deleteData(data)
        }
        thread.start()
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
     * Both this call and getNumFiles query on the calling thread.
     */
    fun getLatestDailyQuote() = dao?.getLatestDailyQuote

    fun getNumFiles() = dao?.count

}
