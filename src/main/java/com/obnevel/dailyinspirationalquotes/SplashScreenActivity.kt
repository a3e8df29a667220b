/*
 * Shows a splash layout while it copies ad unit ids from the Firestore document ads/facebook into
 * MySharedPreference. Every exit path (offline, document found, document missing, request failed)
 * starts ParentActivity and calls finish, so the splash screen does not stay on the back stack.
 * updateUi offers the same hand-off after a one-second delay on the main looper.
 */
package com.obnevel.dailyinspirationalquotes

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obnevel.dailyinspirationalquotes.act.ParentActivity
import com.obnevel.dailyinspirationalquotes.cls.AdunitData
import com.obnevel.dailyinspirationalquotes.databinding.ActivitySplashScreenBinding
import com.obnevel.dailyinspirationalquotes.methods.InternetConnection
import com.obnevel.dailyinspirationalquotes.methods.MySharedPreference

class SplashScreenActivity : AppCompatActivity() {
    private lateinit var binding:ActivitySplashScreenBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        loadAdId()
    }

    /**
     * Posting to the main looper keeps startActivity on the UI thread; 1000 ms gives the splash a
     * visible pause before it closes.
     */
    fun updateUi() {
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(Intent(this@SplashScreenActivity, ParentActivity::class.java))
            finish()
        }, 1000)
    }

    // Fetches the ad unit ids from Firestore, stores them and then opens the main screen
    private fun loadAdId() {
        // When offline, the Firestore request and progress bar are skipped, so any ids saved on an
        // earlier run stay as they were.
        if (!InternetConnection.isAvailable()) {
            startActivity(Intent(this, ParentActivity::class.java))
            finish()
            return
        }
        binding.progressBar.visibility = View.VISIBLE
        MyApplication.firestore.collection("ads").document("facebook").get()
            .addOnSuccessListener { snapshot ->
                binding.progressBar.visibility = View.GONE
                // A missing document or a failed mapping to AdunitData saves nothing. Navigation
                // below still runs, so the user is never left on the splash.
                if (snapshot != null && snapshot.exists()) {
                    val data = snapshot.toObject(AdunitData::class.java)
                    if (data != null) {
                        MySharedPreference.saveBannerId(data.banner)
                        MySharedPreference.saveInterstitialId(data.interstitial)
                        MySharedPreference.saveNativeId(data.nativeAd)
                        // rectangleBanner is assigned through a property rather than a save method
                        // like the other three ids.
                        MySharedPreference.recBanner = data.rectangleBanner
                    }
                }
                startActivity(Intent(this, ParentActivity::class.java))
                finish()
            }
            .addOnFailureListener {
                // The failure path hides the progress bar and moves on exactly like success,
                // leaving stored ids untouched.
                binding.progressBar.visibility = View.GONE
                startActivity(Intent(this, ParentActivity::class.java))
                finish()
            }
    }
}
