/*
 * Gives the UI the favourite and daily-quote LiveData lists from the shared database, read once
 * when the view model is created and observed from then on.
 */
package com.obnevel.dailyinspirationalquotes.db

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

class MyViewModel(application: Application) : AndroidViewModel(application){

    var allDailyQuoteData : LiveData<List<DailyQuoteData>>
    var allData : LiveData<List<FavoriteQuoteData>>

    init {
        val dao = MyDatabase.getInstance(application.applicationContext)?.myDao()
        allData = dao!!.allData
        allDailyQuoteData = dao.allDailyQuoteData
    }

}
