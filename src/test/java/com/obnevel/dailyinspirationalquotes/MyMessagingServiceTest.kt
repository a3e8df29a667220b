/*
 * Checks that the manifest routes the Firebase messaging event action to MyMessagingService and to
 * no other service. It then creates that service and hands it a message whose data holds one
 * "message" entry, and passes if onMessageReceived returns without throwing.
 */
package com.obnevel.dailyinspirationalquotes

import android.content.Intent
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.obnevel.dailyinspirationalquotes.methods.MyMessagingService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyMessagingServiceTest {

    @Test
    fun messagingEventsReachTheService() {
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        // setPackage limits the query to this app's own services.
        val found = app.packageManager.queryIntentServices(event, 0).map { it.serviceInfo.name }
        assertEquals(listOf(MyMessagingService::class.java.name), found)
        val service = Robolectric.buildService(MyMessagingService::class.java, event).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("message", "hi") }))
    }
}
