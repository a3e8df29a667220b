/*
 * Shows the user's favorite quotes in a vertical pager and lets them act on the tapped page:
 * remove it from favorites, share it, send it to WhatsApp, save it to the gallery or set it as
 * wallpaper. Favorites arrive through a LiveData observed on the view lifecycle and are copied
 * into the list the adapter was built with. Background image URLs are fetched once from a
 * Firestore document into a second list. Every image action renders the tapped view with
 * getBitmapFromView, so onActionClick must record that view first. One interstitial ad is loaded
 * when the view is created, shown before saves and wallpaper changes if it is ready, and reloaded
 * after each dismissal.
 */
package com.obnevel.dailyinspirationalquotes.ui

import android.Manifest
import android.app.WallpaperManager
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.obnevel.dailyinspirationalquotes.MyApplication
import com.obnevel.dailyinspirationalquotes.R
import com.obnevel.dailyinspirationalquotes.adp.FavoriteAdapter
import com.obnevel.dailyinspirationalquotes.adp.QuoteAdapter
import com.obnevel.dailyinspirationalquotes.cls.ImagesData
import com.obnevel.dailyinspirationalquotes.cls.MyReference
import com.obnevel.dailyinspirationalquotes.databinding.FragmentFavoriteBinding
import com.obnevel.dailyinspirationalquotes.db.FavoriteQuoteData
import com.obnevel.dailyinspirationalquotes.db.MyRepository
import com.obnevel.dailyinspirationalquotes.db.MyViewModel
import com.obnevel.dailyinspirationalquotes.methods.MyFunction
import com.obnevel.dailyinspirationalquotes.methods.MySharedPreference
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

/**
 * Acts as the pager adapter's action listener and as the listener for its own interstitial ad.
 */
class FavoriteFragment : Fragment(), QuoteAdapter.OnActionClickListener, InterstitialAdListener {

    /**
     * Both lists are handed to the adapter in init. After that they are only cleared or appended
     * to, never reassigned, and each change is followed by notifyDataSetChanged.
     */
    private var arrayList = ArrayList<FavoriteQuoteData>()
    private var imageList = ArrayList<String>()

    private lateinit var adapter: FavoriteAdapter
    private lateinit var binding: FragmentFavoriteBinding

    private lateinit var viewModel: MyViewModel
    private lateinit var repository: MyRepository

    private lateinit var interstitialAd: InterstitialAd
    private lateinit var myManager: WallpaperManager
    /**
     * Set on every action tap. getBitmapFromView reads it, so calling that method before any tap
     * fails on the uninitialized lateinit.
     */
    private lateinit var currentView: View


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFavoriteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters. init must build the adapter before the Firestore callback in
        // loadImageList can notify it, and the ad must exist before any action calls
        // showInterstitialAd.
        init()
        loadImageList()
        loadFacebookInterstitialAd()
    }

    private fun init() {
        // Fresh lists and a fresh adapter on each view creation keep a recreated view from showing
        // entries left over from the previous one.
        arrayList = ArrayList()
        imageList = ArrayList()
        adapter = FavoriteAdapter(arrayList, imageList, this)
        repository = MyRepository(context)

        // The ViewModel is scoped to this fragment, so it survives view recreation but not removal
        // of the fragment. It is used only for reading; writes go through repository.
        viewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        )[MyViewModel::class.java]
        // Each emission replaces the whole page list. For example, three favorites followed by one
        // deletion produce an emission of two, which empties the list and refills it with those
        // two.
        viewModel.allData.observe(viewLifecycleOwner) {
            // An empty favorites list shows the placeholder container in place of the pager's
            // content.
            if(it.isEmpty()) {
                binding.defaultContainer.visibility = View.VISIBLE
            }else {
                binding.defaultContainer.visibility = View.GONE
            }

            arrayList.clear()
            adapter.notifyDataSetChanged()

            arrayList.addAll(it)
            adapter.notifyDataSetChanged()
        }
        binding.viewPager.adapter = adapter
        binding.viewPager.orientation = ViewPager2.ORIENTATION_VERTICAL

        // The registered callback overrides nothing, so page changes trigger no action here.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {})
    }



    /**
     * position indexes arrayList. A null or unrecognised type matches no branch and does nothing.
     */
    override fun onActionClick(position: Int, type: String?, view: View) {
        currentView = view

        when (type) {
            "DOWNLOAD" -> onDownloadClick()
            "WALLPAPER" -> onWallpaperClick()
            "SHARE" -> onShareClick()
            "WHATSAPP_SHARE" -> onWhatsappClick()
            "FAVORITE" -> {

                // position must be a valid index into arrayList. The list is not edited here; it
                // changes only when allData next emits after the delete.
                val data = arrayList[position]
                repository.deleteData(data)

                MyFunction.showToastMsg("Removed from Favorite")
            }
        }

    }


    private fun loadImageList() {
        val firestore = MyApplication.firestore

        // There is no failure listener, so if the fetch fails or the document is missing,
        // imageList stays empty and the adapter gets no background URLs.
        val imageRef = firestore.collection("backgrounds").document("images")
        imageRef.get().addOnSuccessListener {
            if(it != null && it.exists()) {

                val data = it.toObject(ImagesData::class.java)
                // URLs are appended to the existing list. A document without an images field adds
                // nothing.
                data?.images?.let { list -> imageList.addAll(list) }

                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun onShareClick() {

        val bitmapFromView = getBitmapFromView()
        // MyFunction.saveImage turns the rendered page into a Uri, which is then passed straight
        // to the share helper.
        val uri = MyFunction.saveImage(bitmapFromView, requireContext())

        MyFunction.shareImageUri(uri)
    }

    private fun onDownloadClick() {

        val bitmapFromView = getBitmapFromView()
        val selfPermission =
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The ad and the save run only when permission is already granted, or from Q on, where
        // MediaStore needs none. After a request, the save is not retried here, so the user must
        // tap again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || selfPermission == PackageManager.PERMISSION_GRANTED) {
            // The ad is shown before the save starts, so the save runs while the ad may still be
            // on screen.
            showInterstitialAd()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    saveBitmapQ(bitmapFromView)
                } catch (e: IOException) {
                    e.printStackTrace()
                    MyFunction.showToastMsg("Failed to save")
                }
            } else {
                try {
                    saveToGallery(bitmapFromView)
                } catch (e: IOException) {
                    e.printStackTrace()
                    MyFunction.showToastMsg("Failed to save")
                }
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On versions below M this branch does nothing.
            getPermission(1)
        }
    }

    private fun onWhatsappClick() {
        val bitmapFromView = getBitmapFromView()
        val uri = MyFunction.saveImage(bitmapFromView, requireContext())

        // If saveImage returns no Uri, the tap ends silently without a message.
        if (uri != null) {
            openWhatsApp(uri)
        }
    }

    private fun onWallpaperClick() {
        val bitmapFromView = getBitmapFromView()
        myManager = WallpaperManager.getInstance(activity)
        val selfPermission =
            ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Setting a wallpaper needs no storage permission, which Q and above don't grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || selfPermission == PackageManager.PERMISSION_GRANTED) {
            // From N on, WallpaperManager can target the home and lock screens separately, so the
            // user picks one. Older versions set a single wallpaper through setSimpleWallpaper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                getScreenNo(myManager, bitmapFromView)
            } else {
                setSimpleWallpaper(bitmapFromView)
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getPermission(1)
        }
    }

    /**
     * The view must already be laid out. A width or height of zero makes createBitmap throw. A
     * 1080×1920 view yields 1080×1920×4 = 8,294,400 bytes of ARGB_8888 pixels per call.
     */
    fun getBitmapFromView(): Bitmap {
        val bitmap = Bitmap.createBitmap(currentView.width, currentView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val bgDrawable = currentView.background
        // The background is painted first and the view is drawn on top of it. Without a
        // background, white fills the bitmap, so transparent areas do not come out transparent or
        // black in the saved image.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        currentView.draw(canvas)
        return bitmap
    }

    /**
     * When the system reports that a rationale should be shown, the explanation dialog comes first
     * and the request is made only if the user taps OK. Otherwise the request is made at once.
     * Both paths call ActivityCompat with the host activity, so the result is delivered to the
     * activity rather than to this fragment.
     */
    fun getPermission(requestCode: Int) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            AlertDialog.Builder(requireActivity())
                .setTitle(R.string.storage_Permission)
                .setMessage(R.string.storage_Permission_msg)
                .setPositiveButton("OK") { _, _ -> //Prompt the user once explanation has been shown
                    ActivityCompat.requestPermissions(
                        requireActivity(),
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        requestCode
                    )
                }
                .setNegativeButton("cancel") { dialog, _ -> dialog.dismiss() }
                .create()
                .show()
        } else {
            ActivityCompat.requestPermissions(
                requireActivity(), arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), requestCode
            )
        }
    }

    /**
     * Regular WhatsApp takes priority when both apps are installed. The Business intent carries
     * only the image, without the share text.
     */
    private fun openWhatsApp(imageUri: Uri) {
        val isBusinessAppInstalled = whatsappInstalledOrNot("com.whatsapp.w4b")
        val isWhatsappInstalled = whatsappInstalledOrNot("com.whatsapp")


        if (isWhatsappInstalled) {
            val whatsappIntent = Intent(Intent.ACTION_MAIN)
            whatsappIntent.action = Intent.ACTION_SEND
            whatsappIntent.setPackage("com.whatsapp")
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, MyReference.SHARE_MSG)
            // Assigning flags replaces any set before. This grant lets the receiving app read the
            // image Uri.
            whatsappIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            whatsappIntent.type = "image/*"
            startActivity(whatsappIntent)
        } else if (isBusinessAppInstalled) {
            val whatsappIntent = Intent(Intent.ACTION_MAIN)
            whatsappIntent.action = Intent.ACTION_SEND
            whatsappIntent.setPackage("com.whatsapp.w4b")
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
            whatsappIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            whatsappIntent.type = "image/*"
            startActivity(whatsappIntent)

        } else {
            MyFunction.showToastMsg("WhatsApp is not installed on your device")
        }
    }


    @Throws(IOException::class)
    fun saveToGallery(bm: Bitmap) {

        // This is the pre-Q path: a named folder at the root of shared storage. mkdirs returns
        // false when the folder already exists, and that result is ignored.
        val path = Environment.getExternalStoragePublicDirectory("Daily Inspirational")
        path.mkdirs()

        // The file name is the current time in milliseconds. PNG is lossless, so the quality value
        // of 100 has no effect on it.
        val imageFile = File(path, "${System.currentTimeMillis()}.png")
        // The stream is opened outside the try, so an error opening the file reaches the caller
        // without passing through the catch below.
        val fileOutputStream = FileOutputStream(imageFile)
        try {
            fileOutputStream.use {
                bm.compress(Bitmap.CompressFormat.PNG, 100, it)
                it.flush()
            }
            // The media scan makes the new file show up in gallery apps. The completion callback
            // does nothing.
            MediaScannerConnection.scanFile(
                context, arrayOf(imageFile.absolutePath), null
            ) { _, _ -> }
            MyFunction.showToastMsg("Saved")

        } catch (e: Exception) {
            MyFunction.showLogMsg("Error is : ${e.localizedMessage}")
            throw IOException()
        }
    }

    /**
     * The app counts as installed when getPackageInfo finds the package. NameNotFoundException
     * means it is absent.
     */
    private fun whatsappInstalledOrNot(uri: String): Boolean {

        val pm: PackageManager = requireActivity().packageManager
        return try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * From Q on, the image goes into the shared Pictures collection as a MediaStore row, saved as
     * JPEG at quality 95, so no file path or storage permission is needed.
     */
    @Throws(IOException::class)
    private fun saveBitmapQ(bitmap: Bitmap) {
        val relativeLocation = Environment.DIRECTORY_PICTURES

        val contentValues = ContentValues()
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "${System.currentTimeMillis()}.jpg")
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, relativeLocation)
        val resolver = requireActivity().contentResolver
        var uri: Uri? = null
        var stream: OutputStream? = null
        try {
            val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            uri = resolver.insert(contentUri, contentValues)
            // A null Uri means the MediaStore row could not be created, so nothing has been
            // written yet.
            if (uri == null) throw IOException("Failed to create new MediaStore record.")
            stream = resolver.openOutputStream(uri)

            if (stream == null) throw IOException("Failed to get output stream.")
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream)) {
                throw IOException("Failed to save bitmap.")
            }
            MyFunction.showToastMsg("Saved successfully")
        } catch (e: IOException) {
            // If anything fails after the row is inserted, the row is deleted so the gallery is
            // not left with an empty entry. The exception is then re-thrown for onDownloadClick.
            if (uri != null) resolver.delete(uri, null, null)
            throw e
        } finally {
            // The stream is closed on both success and failure. A null stream is skipped.
            stream?.close()
        }
    }


    /**
     * Sets the single system wallpaper and is used below N. The ad is shown first, if one is
     * loaded.
     */
    fun setSimpleWallpaper(bitmap: Bitmap) {
        showInterstitialAd()
        val wallpaperManager = WallpaperManager.getInstance(activity)
        try {
            wallpaperManager.setBitmap(bitmap)
            Toast.makeText(activity, R.string.wallpaper_set, Toast.LENGTH_SHORT).show()
        } catch (e: IOException) {
            e.printStackTrace()
            MyFunction.showToastMsg("Failed to set wallpaper")
        }
    }

    /**
     * which is the index into items: 0 uses FLAG_SYSTEM for the home screen, 1 uses FLAG_LOCK, and
     * 2 ORs both flags together. A null crop hint uses the whole bitmap. This uses the framework
     * AlertDialog, not the AppCompat one used in getPermission.
     */
    private fun getScreenNo(manager: WallpaperManager, bitmap: Bitmap) {
        val items = arrayOf("Home Screen", "Lock Screen", "Home and Lock Screen")
        android.app.AlertDialog.Builder(requireActivity())
            .setTitle(R.string.Wall_set)
            .setItems(items) { dialog, which ->
                dialog.dismiss()
                // The ad is shown only after the user picks a screen, so cancelling the dialog
                // shows no ad.
                showInterstitialAd()
                when (which) {
                    0 -> try {
                        manager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM)
                        MyFunction.showToastMsg("Wallpaper set")
                    } catch (e: IOException) {
                        e.printStackTrace()
                        MyFunction.showToastMsg("Failed to set wallpaper")
                    }

                    1 -> try {
                        manager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK)
                        MyFunction.showToastMsg("Wallpaper set")
                    } catch (e: IOException) {
                        e.printStackTrace()
                        MyFunction.showToastMsg("Failed to set wallpaper")
                    }

                    2 -> try {
                        manager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK)
                        MyFunction.showToastMsg("Wallpaper set")
                    } catch (e: IOException) {
                        e.printStackTrace()
                        MyFunction.showToastMsg("Failed to set wallpaper")
                    }
                }
            }
            .create()
            .show()
    }


    private fun loadFacebookInterstitialAd() {
        // The placement id is read from shared preferences, and this fragment is registered as the
        // listener. The ad before is released with its hold on this fragment.
        if (::interstitialAd.isInitialized) interstitialAd.destroy()
        // A new ad object is created on every load, from the placement ID stored in shared
        // preferences.
        interstitialAd = InterstitialAd(requireContext(), MySharedPreference.interstitial)
        interstitialAd.loadAd(
            interstitialAd.buildLoadAdConfig()
                .withAdListener(this)
                .build()
        )
    }

    /**
     * If no ad has finished loading, nothing is shown and the calling action goes ahead without
     * one.
     */
    private fun showInterstitialAd() {
        if (interstitialAd.isAdLoaded) {
            interstitialAd.show()
        }
    }

    /**
     * Errors are only logged. Nothing retries, so after a failed load no ad appears until the view
     * is created again.
     */
    override fun onError(ad: Ad?, adError: AdError?) {
        Log.d("tags", "onError: $adError")
    }

    override fun onAdLoaded(ad: Ad?) {
        Log.d("tags", "onAdLoaded: ")
    }

    override fun onAdClicked(ad: Ad?) {
        Log.d("tags", "onAdClicked: ")

    }

    override fun onLoggingImpression(ad: Ad?) {
        Log.d("tags", "onLoggingImpression: ")

    }

    override fun onInterstitialDisplayed(ad: Ad?) {
        Log.d("tags", "onInterstitialDisplayed: ")
    }

    /**
     * Reloading here gives the next save or wallpaper action a fresh ad. A shown interstitial
     * cannot be shown again.
     */
    override fun onInterstitialDismissed(ad: Ad?) {
        Log.d("tags", "onInterstitialDismissed: ")
        loadFacebookInterstitialAd()
    }


}
