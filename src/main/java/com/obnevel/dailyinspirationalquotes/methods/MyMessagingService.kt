/*
 * Receives Firebase Cloud Messaging messages and passes each to the base service's default
 * handling, adding no behavior.
 */
package com.obnevel.dailyinspirationalquotes.methods

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
    }
}
