/*
 * Background WorkManager job that tops up a local table of daily quotes from Firestore. doWork
 * calls startMyWork, which checks the local row count and, when it is missing or below 25, reads
 * the remote total from totalData/count and passes a bound to loadDailyQuoteData. That method
 * picks a random start position in the order field, fetches up to 40 quotes from there and inserts
 * each one through the repository DAO. Every Firestore call blocks with Tasks.await on the worker
 * thread. A failed call surfaces as ExecutionException, which doWork turns into a retry.
 */
package com.obnevel.dailyinspirationalquotes.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.obnevel.dailyinspirationalquotes.MyApplication
import com.obnevel.dailyinspirationalquotes.cls.MyReference
import com.obnevel.dailyinspirationalquotes.cls.QuoteData
import com.obnevel.dailyinspirationalquotes.cls.QuoteTotalData
import com.obnevel.dailyinspirationalquotes.db.DailyQuoteData
import com.obnevel.dailyinspirationalquotes.db.MyRepository
import com.obnevel.dailyinspirationalquotes.methods.MyFunction
import com.obnevel.dailyinspirationalquotes.methods.MySharedPreference
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.Query
import java.util.Random
import java.util.concurrent.ExecutionException

class MyWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    var context : Context

    init {
        this.context = context
    }
    /**
     * The Firestore requests below are awaited on this worker's thread; a failed one is retried.
     */
    override fun doWork(): Result {
        try {
            startMyWork()
        } catch (e: ExecutionException) {
            return Result.retry()
        }
        return Result.success()
    }

    fun getTotalCount(){
            Tasks.await(MyApplication.firestore.collection("totalData")
                .document("count")
                .get())
                .let {
                    // If the count document is absent, nothing is loaded and the work still ends
                    // as success.
                    if(it != null && it.exists()){
                        val totalCount = it.toObject(QuoteTotalData::class.java)
                        if (totalCount != null) {
                            // For example, a remote quoteCount of 1000 gives a bound of 955, so
                            // the random start order falls in 0..954.
                            loadDailyQuoteData(totalCount.quoteCount-45)
                            MySharedPreference.totalCount = totalCount.quoteCount
                        }
                        else{
                            // If the document exists but cannot be mapped, the fixed
                            // MyReference.TOTAL_QUOTE_COUNT is used as the bound and the stored
                            // total is left unchanged.
                            loadDailyQuoteData(MyReference.TOTAL_QUOTE_COUNT)
                        }
                    }

                }
    }
    fun startMyWork(){
        val count = MyRepository(applicationContext).getCount()
        MyFunction.showLogMsg("Count is : "+count)
        // When the local count is 25 or more, nothing is fetched.
        if (count == null) {
            MyFunction.showLogMsg("Count is null . Loading dailly quotes ")
            getTotalCount()
        }
        else if(count < 25){
            MyFunction.showLogMsg("Count is less than 25 Loging new quotes ")
            getTotalCount()
        }
    }

    fun loadDailyQuoteData(count : Int){
        val randomNumber = Random().nextInt(count)
        Tasks.await(MyApplication.firestore.collection("quotes")
            .orderBy("order", Query.Direction.ASCENDING)
            .startAt(randomNumber)
            .limit(40)
            .get())
            .let {
                if(!it.isEmpty){
                    val repository = MyRepository(applicationContext)
                    for (doc in it) {
                        val quoteData: QuoteData = doc.toObject(QuoteData::class.java)
                        val dailyQuoteData = DailyQuoteData()
                        dailyQuoteData.dailyQuote = quoteData.quote
                        // Stored as epoch milliseconds, or null when the quote has no timestamp.
                        dailyQuoteData.createdAt = quoteData.createdAt?.toDate()?.time
                        // Rows are inserted one at a time; if the repository has no DAO, the
                        // insert is skipped.
                        repository.dao?.insertDailyQuoteData(dailyQuoteData)
                    }

                }
            }

    }
}
