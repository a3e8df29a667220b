/*
 * Shared helpers called through the companion object. They cover a random letter code, toggling a
 * no-result view, opening the dialer, messaging, store, share, browser and email screens,
 * converting between QuoteData and FavoriteQuoteData, and formatting times. Every launch goes
 * through the application instance rather than an activity, so each intent carries
 * FLAG_ACTIVITY_NEW_TASK. Sharing an image takes two steps: saveImage writes the bitmap to the
 * cache and returns a content URI, and shareImageUri then sends it.
 */
package com.obnevel.dailyinspirationalquotes.methods

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import com.obnevel.dailyinspirationalquotes.MyApplication
import com.obnevel.dailyinspirationalquotes.cls.MyReference
import com.obnevel.dailyinspirationalquotes.cls.QuoteData
import com.obnevel.dailyinspirationalquotes.db.FavoriteQuoteData
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.SecureRandom
import java.util.Random

class MyFunction(private val context: Context) {

    // This class is used for common functions
    companion object {

        /**
         * Builds a five-letter code from A to Z using SecureRandom, which gives 26^5 = 11,881,376
         * possible codes.
         */
        fun createRandomCode(): String {
            val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray()
            val sb = StringBuilder()
            val random: Random = SecureRandom()
            for (i in 0 until 5) {
                Log.d("no is ", " " + random.nextInt(chars.size))
                sb.append(chars[random.nextInt(chars.size)])
            }
            return sb.toString()
        }

        /**
         * Only switches between GONE and VISIBLE, so a view that is INVISIBLE stays unchanged in
         * both cases.
         */
        fun showNoResult(noResult: TextView, show: Boolean) {
            if (show) {
                if (noResult.visibility == View.GONE) {
                    noResult.visibility = View.VISIBLE
                }
            } else {
                if (noResult.visibility == View.VISIBLE) {
                    noResult.visibility = View.GONE
                }
            }
        }

        /**
         * ACTION_DIAL only fills in the number in the dialer and does not place the call, and a
         * null number does nothing.
         */
        fun openPhone(no: String?) {
            if (no == null) return
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:${no}")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            MyApplication.getInstance().startActivity(intent)
        }

        /**
         * The smsto: scheme opens a messaging app already addressed to the given number.
         */
        fun openSms(sms: String?) {
            if (sms == null) return
            val smsNumber = Uri.parse("smsto:${sms}")
            val intent = Intent(Intent.ACTION_SENDTO, smsNumber)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            MyApplication.getInstance().startActivity(intent)
        }

        fun showErrorMsg() {
            Toast.makeText(MyApplication.getInstance(), "Something went wrong", Toast.LENGTH_SHORT).show()
        }

        fun showToastMsg(msg: String?) {
            Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show()
        }

        fun showLogMsg(msg: String) {
            Log.d("MyFunction : ", msg)
        }

        fun rateUs() {
            val uri =
                    Uri.parse("https://play.google.com/store/apps/details?id=" + MyApplication.getInstance().packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // When no app can handle the intent, nothing is launched and startActivity cannot
            // throw ActivityNotFoundException.
            if (intent.resolveActivity(MyApplication.getInstance().packageManager) != null) {
                MyApplication.getInstance().startActivity(intent)
            }
        }

        fun shareApp() {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, MyReference.SHARE_MSG)
            sendIntent.type = "text/plain"
            sendIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            MyApplication.getInstance().startActivity(sendIntent)
        }

        fun openUrl(url: String?) {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (intent.resolveActivity(MyApplication.getInstance().packageManager) != null) {
                MyApplication.getInstance().startActivity(intent)
            }
        }

        fun getQuoteData(favoriteQuoteData: FavoriteQuoteData): QuoteData {
            val quoteData = QuoteData()
            quoteData.authorName = favoriteQuoteData.author
            quoteData.quote = favoriteQuoteData.quote
            quoteData.id = favoriteQuoteData.id
            return quoteData
        }

        /**
         * Always sets isFavorite to true, and QuoteData has no field for it, so a round trip
         * through getQuoteData leaves the result marked as a favourite.
         */
        fun getFavoriteData(quoteData: QuoteData): FavoriteQuoteData {
            val favoriteQuoteData = FavoriteQuoteData()
            favoriteQuoteData.author = quoteData.authorName
            favoriteQuoteData.id = quoteData.id
            favoriteQuoteData.quote = quoteData.quote
            favoriteQuoteData.isFavorite = true
            return favoriteQuoteData
        }

        // for share full image
        fun saveImage(image: Bitmap?, context: Context): Uri? {
            // A null bitmap gives a null URI, which shareImageUri ignores, so the two calls can be
            // chained without a check.
            if(image == null)
                return null

            var images: Uri? = null

            val imagesFolder = File(context.cacheDir, "images")
            showLogMsg("Folder is : $imagesFolder")
            try {
                imagesFolder.mkdirs()
                // Naming the file by the current time in milliseconds keeps successive saves from
                // overwriting one another.
                val file = File(imagesFolder, "${System.currentTimeMillis()}.jpg")
                showLogMsg("File is : $file")
                // The use block closes the stream even when compress throws, and quality 100 is
                // the highest JPEG quality.
                FileOutputStream(file).use { stream ->
                    image.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    stream.flush()
                }
                // The authority string must match a FileProvider declared by the app, and the URI
                // this returns is a content URI, not a file path.
                images = FileProvider.getUriForFile(context, "com.obnevel.dailyinspirationalquotes.fileprovider", file)
                showLogMsg("Final uri is : $images")

            } catch (e: IOException) {
                // On a write failure the error is only logged and the method returns null.
                Log.d("TAG", "IOException while trying to write file for sharing: " + e.message)
            }
            return images
        }

        fun shareImageUri(uri: Uri?) {
            if(uri == null)
                return
            val intent = Intent(Intent.ACTION_SEND)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.putExtra(Intent.EXTRA_TEXT, MyReference.SHARE_MSG)
            // Grants the receiving app read access to the content URI, because it cannot open the
            // cache file directly.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.type = "image/*"
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            MyApplication.getInstance().startActivity(intent)
        }

        fun openEmail(subject: String?, msg: String?) {
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.data = Uri.parse("mailto:support@mail.example")
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            emailIntent.putExtra(Intent.EXTRA_TEXT, msg)
            emailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Without an app that handles mailto, the call quietly does nothing.
            if (emailIntent.resolveActivity(MyApplication.getInstance().packageManager) != null) {
                MyApplication.getInstance().startActivity(emailIntent)
            }
        }

        /**
         * Pads each part below 10 with a zero, so (9, 5) gives "09:05" and (14, 30) gives "14:30".
         */
        fun getReadableTime(hours: Int, minutes: Int): String{
            var sHours = hours.toString()
            var sMinutes = minutes.toString()

            if(hours < 10){
                sHours = "0$hours"
            }
            if(minutes < 10){
                sMinutes = "0$minutes"
            }

            return "$sHours:$sMinutes"
        }
    }
}
