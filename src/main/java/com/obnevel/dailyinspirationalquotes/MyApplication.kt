/*
 * Runs once at process start and sets up app-wide state. It stores itself and a Firestore handle
 * in companion fields so other classes can reach them statically, applies the saved day or night
 * theme, and starts the audience network helper. Reading either lateinit field before onCreate has
 * run would throw.
 */
package com.obnevel.dailyinspirationalquotes

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import com.obnevel.dailyinspirationalquotes.methods.AudienceNetworkInitializeHelper
import com.obnevel.dailyinspirationalquotes.methods.MySharedPreference
import com.google.firebase.firestore.FirebaseFirestore

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        firestore = FirebaseFirestore.getInstance()
        changeUiTheme()
        AudienceNetworkInitializeHelper.initialize(applicationContext)
    }

    /**
     * Public, so it can be called again later; setDefaultNightMode applies app-wide.
     */
    fun changeUiTheme() {
        if (MySharedPreference.isNightMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }

    companion object {
        lateinit var firestore: FirebaseFirestore
        lateinit var instance: MyApplication

        /**
         * JvmName keeps this function from clashing with the getInstance getter generated for the
         * instance property.
         */
        @JvmName("getApplicationInstance")
        fun getInstance() = instance
    }
}
