/*
 * Walks the launch chain by hand: each activity is built, the looper runs for two simulated
 * seconds, and the activity it started is built in turn, until one starts nothing. That last
 * activity is the screen drawn and printed. NATIVE graphics mode makes drawing produce real
 * pixels, and the qualifiers fix a 360x640 dp xhdpi device, so the image size does not depend on
 * the host.
 */
package com.obnevel.dailyinspirationalquotes

import android.app.Activity
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.Duration

/**
 * Starts the app as the launcher does, with Robolectric as the host: the device is online on
 * Wi-Fi, the Firestore stand-in reads stubs/firestore-data.json. Saves target/start-screen.png and
 * prints the texts of the screen that shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Only the Wi-Fi transport is set on the active network's capabilities; nothing else is
        // added.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        // What the manifest's start-up provider does on a device
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")

        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        while (intent != null) {
            // The cast holds because the launch and started intents here name activity classes.
            activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                .setup().get()
            // Advances the main looper's clock by two seconds, running delayed posts due in that
            // time, such as a splash delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // Null when the activity started nothing, which ends the loop.
            intent = shadowOf(activity).nextStartedActivity
        }
        // The launch intent exists, so the loop runs at least once and activity is set.
        val root = activity!!.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${activity.javaClass.simpleName}")
        printTexts(root)
    }

    private fun printTexts(view: View) {
        // isShown is false under any hidden ancestor, so whole hidden subtrees are skipped.
        if (!view.isShown) return
        // Texts are printed depth first, a parent's text before its children's.
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
