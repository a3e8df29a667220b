package com.obnevel.dailyinspirationalquotes

import android.app.AlarmManager
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.startup.InitializationProvider
import androidx.viewpager2.widget.ViewPager2
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.firestore.FirebaseFirestore
import com.obnevel.dailyinspirationalquotes.act.ParentActivity
import com.obnevel.dailyinspirationalquotes.db.MyDatabase
import com.obnevel.dailyinspirationalquotes.methods.MySharedPreference
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.time.Instant

val app: MyApplication get() = RuntimeEnvironment.getApplication() as MyApplication

/**
 * Robolectric makes a new application for each test but keeps the app's singletons: the stored
 * preferences, the database, WorkManager and FileProvider's paths are made new here, and
 * Firestore reads [json].
 */
fun freshApp(json: String = data()) {
    val prefs = MySharedPreference::class.java.getDeclaredField("sharedPreference")
    prefs.isAccessible = true
    (prefs.get(MySharedPreference) as SharedPreferences).edit().clear().commit()
    for ((type, name) in listOf(MyDatabase::class.java to "instance", WorkManagerImpl::class.java to "sDefaultInstance")) {
        type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    }
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    val file = File.createTempFile("firestore", ".json")
    file.writeText(json)
    System.setProperty("firestore.data", file.path)
    // What the manifest's start-up provider does on a device
    Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
}

/** Robolectric's device starts online. */
fun offline() {
    val cm = app.getSystemService(ConnectivityManager::class.java)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, null)
}

/** The app's Firestore reads fail from now on: its data file, missing.json, isn't there. */
fun firestoreFails() {
    System.setProperty("firestore.data", "missing.json")
    MyApplication.firestore = FirebaseFirestore.getInstance()
}

/** Firestore data: [quotes] quotes with order 1.., made [step] seconds apart, every fifth in category c2, the rest in c1. */
fun data(quotes: Int = 30, categories: String = """"c1":{"name":"Life"},"c2":{"name":"Art"}""", count: Int = 60, step: Long = 60) =
    """{"ads":{"facebook":{"banner":"b1","interstitial":"i1","nativeAd":"n1","rectangleBanner":"r1"}},
    "totalData":{"count":{"quoteCount":$count}},
    "backgrounds":{"images":{"images":["http://localhost/1.jpg"]}},
    "categories":{$categories},
    "quotes":{""" + (1..quotes).joinToString(",") {
        """"q$it":{"quote":"Quote $it","authorName":"Author $it","order":$it,
        "createdAt":{"timestamp":"${Instant.ofEpochSecond(1_700_000_000L + it * step)}"},
        "categoryId":"${if (it % 5 == 0) "c2" else "c1"}","likesCount":0,"shareCount":0,
        "downloadCount":0,"wallpaperCount":0,"popularity":0}"""
    } + "}}"

/** Runs the main looper, letting the app's threads work, until [done] holds (5 s at most). */
fun waitFor(done: () -> Boolean): Boolean {
    repeat(250) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return true
        Thread.sleep(20)
    }
    return false
}

/** Opens the main screen on page [i] (Home, Category, Favorite, Setting) and gives its fragment once resumed. */
fun openMainPage(i: Int): Fragment {
    val activity = Robolectric.buildActivity(ParentActivity::class.java).setup().get()
    activity.findViewById<ViewPager2>(R.id.view_pager).currentItem = i
    waitFor { activity.supportFragmentManager.findFragmentByTag("f$i")?.isResumed == true }
    return activity.supportFragmentManager.findFragmentByTag("f$i")!!
}

/** Room refuses the main thread, which is the test's own. */
fun <T> onBackground(work: () -> T): T {
    var result: Result<T>? = null
    Thread { result = runCatching(work) }.apply { start() }.join()
    return result!!.getOrThrow()
}

/** Scheduled alarms by action. */
fun alarms() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
    .associateBy { shadowOf(it.operation).savedIntent.action }

/** The stored daily quotes and their day, oldest first. */
fun dailyQuotes() = onBackground {
    MyDatabase.getInstance(app)!!.openHelper.readableDatabase.query("SELECT dailyQuote, day FROM daily_quote ORDER BY day")
        .use { c -> List(c.count) { c.moveToNext(); c.getString(0) to c.getLong(1) } }
}

class Counters {
    var likesCount = 0
    var shareCount = 0
    var downloadCount = 0
    var wallpaperCount = 0
    var popularity = 0
}

/** A quote's counters as the app's own Firestore holds them. */
fun counters(id: String): Counters {
    var counters: Counters? = null
    MyApplication.firestore.collection("quotes").document(id).get()
        .addOnSuccessListener { counters = it.toObject(Counters::class.java) }
    waitFor { counters != null }
    return counters!!
}
