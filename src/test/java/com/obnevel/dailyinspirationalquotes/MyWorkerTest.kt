/*
 * Runs MyWorker through WorkManager against Firestore data of 60 quotes, whose count document also
 * says 60, with the favorite table seeded per test. Below 25 counted favorites, the worker is
 * expected to save the total and store 40 consecutive quotes. At 25 or more, storage stays empty
 * and the total keeps its 2000 default. When Firestore reads fail, the work goes back to ENQUEUED
 * for a retry.
 */
package com.obnevel.dailyinspirationalquotes

import android.os.Looper
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.obnevel.dailyinspirationalquotes.db.FavoriteQuoteData
import com.obnevel.dailyinspirationalquotes.db.MyDatabase
import com.obnevel.dailyinspirationalquotes.methods.MySharedPreference
import com.obnevel.dailyinspirationalquotes.worker.MyWorker
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The "fewer than 25 stored" rule counts rows of favorite_quote: MyDao.count's query names that table. */
@RunWith(RobolectricTestRunner::class)
class MyWorkerTest {

    @Before
    fun setUp() = freshApp(data(quotes = 60, count = 60))

    private fun favorites(counted: Int, empty: Int = 0) = onBackground {
        val dao = MyDatabase.getInstance(app)!!.myDao()
        // Blank-quote rows sit beside counted ones; the first test has 25 rows in all yet still
        // expects a fetch, so it relies on blank rows not being counted.
        repeat(counted + empty) { i -> dao.insertData(FavoriteQuoteData().apply { id = "f$i"; quote = if (i < counted) "q" else "" }) }
    }

    /** Runs MyWorker once through WorkManager and gives its state when the run is over. */
    private fun runWorker(): WorkInfo.State {
        val request = OneTimeWorkRequest.from(MyWorker::class.java)
        WorkManager.getInstance(app).enqueue(request)
        val info = { WorkManager.getInstance(app).getWorkInfoById(request.id).get() }
        // A retry puts the work back in ENQUEUED with runAttemptCount above zero, which is not a
        // finished state, so that case also ends the wait.
        waitFor { info().run { state.isFinished || state == WorkInfo.State.ENQUEUED && runAttemptCount > 0 } }
        return info().state
    }

    @Test
    fun belowTwentyFiveSavesTheTotalAndStoresFortyQuotesFromARandomOrder() {
        favorites(counted = 24, empty = 1)
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker())
        assertEquals(40, dailyQuotes().size)
        assertEquals(60, MySharedPreference.totalCount)
        val first = dailyQuotes()[0].first.removePrefix("Quote ").toInt()
        // The window is 40 quotes in a row, so a start of 14 ends at Quote 53, within the 60
        // stored.
        assertTrue(first in 1..14)
        // Each day is the quote's createdAt in milliseconds: for Quote 3, (1_700_000_000 + 3 * 60)
        // * 1000 = 1_700_000_180_000. Ordering by day also proves the quotes are consecutive.
        assertEquals((first until first + 40).map { "Quote $it" to (1_700_000_000L + it * 60L) * 1000 }, dailyQuotes())
    }

    @Test
    fun twentyFiveOrMoreFetchesNothing() {
        favorites(counted = 25)
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker())
        // Nothing signals that no fetch started, so the looper is drained ten times over about 300
        // ms to let any stray callback land first.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }
        assertEquals(2000, MySharedPreference.totalCount)
        assertEquals(emptyList<Any>(), dailyQuotes())
    }

    @Test
    fun aFailedFetchIsRetriedLater() {
        firestoreFails()
        assertEquals(WorkInfo.State.ENQUEUED, runWorker())
        assertEquals(emptyList<Any>(), dailyQuotes())
    }
}
