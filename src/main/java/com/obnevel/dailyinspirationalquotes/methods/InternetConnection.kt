/*
 * Sorts the active network into an integer code and decides from it whether the app is online. On
 * API 23 and above it reads NetworkCapabilities of the active network. Older versions use the
 * deprecated NetworkInfo type. isAvailable checks through the application instance and shows an
 * error toast itself when offline, so callers need only act on the boolean.
 */
package com.obnevel.dailyinspirationalquotes.methods

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.widget.Toast
import com.obnevel.dailyinspirationalquotes.MyApplication
import com.obnevel.dailyinspirationalquotes.R

object InternetConnection {
    // check internet connection
    @Suppress("DEPRECATION")
    fun getConnectionType(context: Context): Int {
        var result = 0 // Returns connection type. 0: none; 1: mobile data; 2: wifi; 3: vpn
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)
            // With no active network the capabilities are null and result stays 0.
            if (networkCapabilities != null) {
                // Wi-Fi is tested first, so a network reporting both Wi-Fi and VPN transports
                // yields 2, not 3.
                result = if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    2
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    1
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    3
                } else {
                    0
                }
            }
        } else {
            val activeNetwork = cm.activeNetworkInfo
            if (activeNetwork != null) { // connected to the internet
                result = if (activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                    2
                } else if (activeNetwork.type == ConnectivityManager.TYPE_MOBILE) {
                    1
                } else if (activeNetwork.type == ConnectivityManager.TYPE_VPN) {
                    3
                } else {
                    0
                }
            }
        }
        return result
    }

    fun isAvailable(): Boolean {
        // Any code above 0 counts as online, so a VPN (3) passes just like Wi-Fi or mobile data.
        return if(getConnectionType(MyApplication.getInstance()) > 0){
            true
        }else{
            Toast.makeText(MyApplication.getInstance(),R.string.error_msg,Toast.LENGTH_SHORT).show()
            false
        }
    }

}
