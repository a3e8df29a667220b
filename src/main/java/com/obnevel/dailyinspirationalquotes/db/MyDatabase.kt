/*
 * Room database for both quote tables, stored in a file named QuoteDb and built once on first
 * request, then shared through getInstance.
 */
package com.obnevel.dailyinspirationalquotes.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [FavoriteQuoteData::class, DailyQuoteData::class], version = 1, exportSchema = false)
abstract class MyDatabase : RoomDatabase() {
    abstract fun myDao(): MyDao

    companion object{
        private var instance : MyDatabase? = null
        /**
         * Synchronized so that two threads that both see null cannot each build a separate
         * database.
         */
        @Synchronized
        fun getInstance(context: Context?): MyDatabase?{
            if(instance == null){
                instance = Room.databaseBuilder(context!!,MyDatabase::class.java,"QuoteDb").build()
            }
            return instance
        }
    }
}
