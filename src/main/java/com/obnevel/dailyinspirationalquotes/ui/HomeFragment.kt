/*
 * Shows a vertically paged feed of quotes read from Firestore: random batches for the home feed,
 * or newest-first batches for one category when userQuery is set. After init, loadImageList
 * fetches the background image list, and its success callback starts the first quote load. The
 * pager's scroll callback then asks for more batches through getQueryResult, which appends to
 * arrayList, the list QuoteAdapter also reads. Adapter action callbacks draw the tapped page into
 * a bitmap to save, share or set as wallpaper, toggle favorites in the local repository and bump
 * counters on the quote's Firestore document. Loaded interstitials are shown before saving or
 * setting a wallpaper and reloaded after each dismissal.
 */
package com.obnevel.dailyinspirationalquotes.ui

import android.Manifest
import android.app.WallpaperManager
import android.content.ContentValues
import android.content.DialogInterface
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.obnevel.dailyinspirationalquotes.MyApplication
import com.obnevel.dailyinspirationalquotes.R
import com.obnevel.dailyinspirationalquotes.adp.QuoteAdapter
import com.obnevel.dailyinspirationalquotes.cls.ImagesData
import com.obnevel.dailyinspirationalquotes.cls.MyReference
import com.obnevel.dailyinspirationalquotes.cls.QuoteData
import com.obnevel.dailyinspirationalquotes.databinding.FragmentHomeBinding
import com.obnevel.dailyinspirationalquotes.db.FavoriteQuoteData
import com.obnevel.dailyinspirationalquotes.db.MyRepository
import com.obnevel.dailyinspirationalquotes.db.MyViewModel
import com.obnevel.dailyinspirationalquotes.methods.MyFunction
import com.obnevel.dailyinspirationalquotes.methods.MySharedPreference
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.NativeAdsManager
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Random

/**
 * Implements the adapter's action callback and both ad listeners, so this instance is passed as
 * the listener to QuoteAdapter, the interstitial and the native ads manager.
 */
class HomeFragment : Fragment, QuoteAdapter.OnActionClickListener,
    InterstitialAdListener, NativeAdsManager.Listener {

    /**
     * Set in onCreateView; every method that touches views, including the Firestore callbacks,
     * needs it set first.
     */
    private lateinit var binding: FragmentHomeBinding
    /**
     * The same list object is handed to QuoteAdapter, so items appended here show after
     * notifyDataSetChanged, and positions from onActionClick index into it.
     */
    private var arrayList: ArrayList<QuoteData> = ArrayList()
    private lateinit var adapter: QuoteAdapter
    /**
     * init replaces this with a fresh list before building the adapter, so the adapter holds the
     * object that loadImageList later fills.
     */
    private var imageList: ArrayList<String> = ArrayList()
    /**
     * Document ids of stored favorites. It is read only when a quote is loaded, so quotes loaded
     * before the first observer emission start with isFavorite false.
     */
    private var favoriteList: ArrayList<String> = ArrayList()
    /**
     * Last document of the most recent non-empty batch. While null, no batch has loaded yet: the
     * next request shows the progress bar, and the category query starts without a cursor.
     */
    private var documentSnapshot: DocumentSnapshot? = null
    private lateinit var interstitialAd: InterstitialAd
    /**
     * Non-null selects the category feed, matched against categoryId; null selects the random home
     * feed. Only the second constructor sets it.
     */
    private var userQuery: String? = null
    private lateinit var viewModel: MyViewModel
    /**
     * True from the start of a Firestore request until its success or failure callback runs.
     */
    private var isLoading = false

    constructor()
    constructor(userQuery: String?) : this() {
        this.userQuery = userQuery
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: init builds the adapter and repository that the load callbacks use, and
        // loadImageList is what triggers the first quote batch.
        init()
        loadImageList()
        loadFacebookInterstitialAd()
    }


    private fun init() {
        imageList = ArrayList()
        favoriteList = ArrayList()
        // Must run before the adapter is built, because the lateinit nativeAdsManager is passed to
        // its constructor.
        nativeAdSetUp()
        adapter = QuoteAdapter(arrayList, imageList, this, nativeAdsManager)
        // Used by onFavoriteClick to store and delete favorites.
        repository = MyRepository(context)

        // Scoped to this fragment, so the ViewModel lasts as long as the fragment does.
        viewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        ).get(MyViewModel::class.java)

        binding.viewPager.adapter = adapter
        // Each quote fills one page, and the user swipes vertically between them.
        binding.viewPager.orientation = ViewPager2.ORIENTATION_VERTICAL
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // Prefetch rule: once the page on screen is within five items of the end, another
                // batch is requested. With 20 quotes loaded, position 15 gives 20 - 15 = 5 and
                // triggers a load. onPageScrolled fires repeatedly while a scroll is in progress,
                // so a batch still loading blocks another request.
                if (arrayList.size - position <= 5 && !isLoading) {
                    MyFunction.showLogMsg("Loading new Data")
                    loadQuoteData()
                }
            }
        })


        // Bound to the fragment view's lifecycle, so a recreated view doesn't add another observer.
        // Each emission rebuilds favoriteList from all stored favorites, skipping entries with a null id.
        viewModel.allData.observe(viewLifecycleOwner, Observer<List<FavoriteQuoteData>> { list ->
            favoriteList.clear()
            list.forEach { data ->
                data.id?.let {
                    favoriteList.add(it)
                }
            }
        })
    }

    /**
     * Page view from the latest action click, which getBitmapFromView draws; onActionClick sets it
     * before any action that reads it.
     */
    private lateinit var currentView: View

    /**
     * The type string picks the action, and unknown types only store the view. Each action runs
     * first, and the matching counter on the quote's document is then incremented.
     */
    override fun onActionClick(position: Int, type: String?, view: View) {
        currentView = view
        val quoteData = arrayList[position]
        when (type) {
            "DOWNLOAD" -> {
                // Counted only when onDownloadClick returns true; a missing permission or a failed
                // save adds nothing.
                if (onDownloadClick()) updateCount(quoteData.id, "downloadCount")
            }

            "WALLPAPER" -> {
                onWallpaperClick()
                // Counted once the action has started, whatever its outcome.
                updateCount(quoteData.id, "wallpaperCount")
            }

            "SHARE" -> {
                onShareClick()
                updateCount(quoteData.id, "shareCount")

            }
            "WHATSAPP_SHARE" -> {
                onWhatsappClick()
                updateCount(quoteData.id, "shareCount")

            }
            "FAVORITE" -> {
                onFavoriteClick(quoteData)
                // onFavoriteClick has already flipped the flag, so true here means the quote was
                // just added; removing a favorite doesn't lower likesCount.
                if (quoteData.isFavorite){
                    updateCount(quoteData.id, "likesCount")
                }
            }
        }
    }

    private lateinit var nativeAdsManager: NativeAdsManager

    private fun nativeAdSetUp() {
        // Requests AD_LOAD_COUNT native ads for the placement id stored in
        // MySharedPreference.native.
        nativeAdsManager = NativeAdsManager(activity, MySharedPreference.native, MyReference.AD_LOAD_COUNT)
        nativeAdsManager.loadAds()
        // When the ads arrive, onAdsLoaded refreshes the adapter so pages can show them.
        nativeAdsManager.setListener(this)

    }


    /**
     * Reads one settings document. Quotes load even when it is missing or has no images, but only
     * from this success callback.
     */
    private fun loadImageList() {
        MyApplication.firestore.collection("backgrounds")
            .document("images")
            .get()
            .addOnSuccessListener {
                if (it != null) {
                    val imagesData = it.toObject(ImagesData::class.java)
                    if (it.exists() && imagesData != null) {
                        imagesData.images?.let { images -> imageList.addAll(images) }
                    }
                }
                loadQuoteData()
            }
    }


    /**
     * Both branches build the same query. Example: totalCount 500 gives nextInt 0..499, minus 30
     * gives -30..469, and the 20 quotes whose "order" comes after that value are fetched. Only the
     * first batch shows the progress bar.
     */
    private fun loadQuoteForHome() {

        val query: Query
        if (documentSnapshot == null) {
            val random = Random().nextInt(MySharedPreference.totalCount).minus(30)
            binding.progressBar.visibility = View.VISIBLE
            query = MyApplication.firestore.collection("quotes")
                .orderBy("order", Query.Direction.ASCENDING)
                .startAfter(random).limit(20)
        } else {
            // Later home batches pick a new random start in "order" and do not resume from
            // documentSnapshot.
            val random = Random().nextInt(MySharedPreference.totalCount).minus(30)
            query = MyApplication.firestore.collection("quotes")
                .orderBy("order", Query.Direction.ASCENDING)
                .startAfter(random).limit(20)
        }
        getQueryResult(query)
    }

    private lateinit var repository: MyRepository

    /**
     * Used for both the first batch and every later one triggered by scrolling.
     */
    private fun loadQuoteData() {
        if (userQuery != null) {
            loadDataByQuery()
        } else {
            loadQuoteForHome()
        }
    }

    /**
     * Renders the current page at its present size, drawing the background first or white when
     * there is none, then the view on top, so saved images have an opaque backdrop.
     */
    fun getBitmapFromView(): Bitmap {
        val returnedBitmap = Bitmap.createBitmap(
            currentView.width,
            currentView.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(returnedBitmap)
        val bgDrawable = currentView.background
        if (bgDrawable != null) bgDrawable.draw(canvas) else canvas.drawColor(Color.WHITE)
        currentView.draw(canvas)
        return returnedBitmap
    }

    /**
     * The request code is `what`, and the result goes to the activity. When the system says to
     * explain, a dialog asks first and requests only on OK. The action isn't retried here after
     * permission is granted.
     */
    fun getPermission(what: Int) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
            AlertDialog.Builder(requireActivity())
                .setTitle(R.string.storage_Permission)
                .setMessage(R.string.storage_Permission_msg)
                .setPositiveButton("OK") { _, _ ->
                    ActivityCompat.requestPermissions(
                        requireActivity(),
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), what
                    )
                }
                .setNegativeButton(
                    "cancel",
                    DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                ).create().show() else ActivityCompat.requestPermissions(
            requireActivity(),
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            what
        )
    }

    /**
     * Regular WhatsApp is preferred when both apps are installed, and Business is tried next. The
     * image goes as EXTRA_STREAM with read permission granted, plus the share text.
     */
    private fun openWhatsApp(imageUri: Uri) {
        val whatsappPackage = "com.whatsapp"
        val whatsappBusinessPackage = "com.whatsapp.w4b"
        val isBusinessAppInstalled = whatsappInstalledOrNot(whatsappBusinessPackage)
        val isWhatsappInstalled = whatsappInstalledOrNot(whatsappPackage)
        if (isWhatsappInstalled) {
            val shareIntent = Intent(Intent.ACTION_MAIN)
            // Replaces the ACTION_MAIN given to the constructor; only ACTION_SEND is used.
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.setPackage(whatsappPackage)
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
            shareIntent.putExtra(Intent.EXTRA_TEXT, MyReference.SHARE_MSG)
            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            shareIntent.type = "image/*"
            startActivity(shareIntent)
        } else if (isBusinessAppInstalled) {
            val shareIntent = Intent(Intent.ACTION_MAIN)
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.setPackage(whatsappBusinessPackage)
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
            shareIntent.putExtra(Intent.EXTRA_TEXT, MyReference.SHARE_MSG)
            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            shareIntent.type = "image/*"
            startActivity(shareIntent)
        } else {
            MyFunction.showToastMsg("WhatsApp is not installed on your device")
        }
    }

    /**
     * The argument is a package name; getPackageInfo throws NameNotFoundException when that
     * package isn't found, which maps to false.
     */
    private fun whatsappInstalledOrNot(uri: String): Boolean {
        val pm = requireActivity().packageManager
        return try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Set by onWallpaperClick and passed on to getScreenNo.
     */
    private lateinit var myManager: WallpaperManager

    /**
     * Reached from onWallpaperClick only below API 24. The ad is shown first when loaded, and the
     * wallpaper is then set straight away.
     */
    fun setSimpleWallpaper(bitmap: Bitmap) {
        val myManager = WallpaperManager.getInstance(activity)

        try {
            showInterstitialAd()
            myManager.setBitmap(bitmap)
            Toast.makeText(activity, R.string.wallpaper_set, Toast.LENGTH_SHORT).show()
        } catch (exception: IOException) {
            exception.printStackTrace()
            MyFunction.showToastMsg("Failed to set wallpaper")
        }
    }


    /**
     * Dialog item indexes map to flags: 0 home, 1 lock, 2 both, joined with a bitwise or. These
     * setBitmap overloads need API 24, which onWallpaperClick checks.
     */
    private fun getScreenNo(manager: WallpaperManager, bitmap: Bitmap) {
        val items = arrayOf<CharSequence>("Home Screen", "Lock Screen", "Home and Lock Screen")
        android.app.AlertDialog.Builder(activity)
            .setTitle(R.string.Wall_set)
            .setItems(items) { dialog, item ->
                dialog.dismiss()
                showInterstitialAd()
                when (item) {
                    0 -> try {
                        // A null crop hint uses the whole bitmap, and true allows the wallpaper to
                        // be backed up.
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
                        manager.setBitmap(
                            bitmap,
                            null,
                            true,
                            WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
                        )
                        MyFunction.showToastMsg("Wallpaper set")
                    } catch (e: IOException) {
                        e.printStackTrace()
                        MyFunction.showToastMsg("Failed to set wallpaper")
                    }

                }
            }
            .create().show()
    }

    /**
     * API 29 and above path: inserts a MediaStore row in Pictures named with the current millis
     * and a .jpg suffix, then writes JPEG at quality 95. Failures are rethrown so onDownloadClick
     * reports them and returns false.
     */
    @Throws(IOException::class)
    private fun saveBitmapQ(bitmap: Bitmap) {
        val directory = Environment.DIRECTORY_PICTURES
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, System.currentTimeMillis().toString() + ".jpg")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(MediaStore.MediaColumns.RELATIVE_PATH, directory)
        }

        val resolver = this.requireContext().contentResolver
        var uri: Uri? = null

        try {
            val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            uri = resolver.insert(contentUri, contentValues)

            if (uri == null) {
                throw IOException("Failed to create new MediaStore record.")
            }
            // openOutputStream may return null, which is handled inside; use closes the stream
            // even when compress fails.
            resolver.openOutputStream(uri).use { stream ->
                if (stream == null) {
                    throw IOException("Failed to get output stream.")
                }
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream)) {
                    throw IOException("Failed to save bitmap.")
                }
            }
            MyFunction.showToastMsg("Saved successfully")
        } catch (e: IOException) {
            if (uri != null) {
                // Don't leave an orphan entry in the MediaStore
                resolver.delete(uri, null, null)
            }
            throw e
        }
    }

    /**
     * Path below API 29: writes a PNG into the public directory "Daily Inspirational", then asks
     * the media scanner to index it. Errors inside the try are logged and rethrown as a bare
     * IOException; a FileNotFoundException from opening the file passes straight through.
     */
    @Throws(IOException::class)
    fun saveToGallery(bm: Bitmap) {
        val directory = Environment.getExternalStoragePublicDirectory("Daily Inspirational")
        // Creates the directory when it is missing; when it already exists, nothing changes.
        directory.mkdirs()
        val file = File(
            directory,
            System.currentTimeMillis().toString() + ".png"
        )
        val fileOutputStream = FileOutputStream(file)
        try {
            fileOutputStream.use { out ->
                bm.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
                out.close()
            }
            // The scan finishes in the background, and its completion callback does nothing.
            MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null) { _, _ -> }
            MyFunction.showToastMsg("Saved")
        } catch (e: Exception) {
            MyFunction.showLogMsg("Error is : ${e.localizedMessage}")
            throw IOException()
        }
    }

    /**
     * Hands the page image to MyFunction.saveImage, then passes the returned uri to
     * MyFunction.shareImageUri.
     */
    private fun onShareClick() {
        val bitmapFromView = getBitmapFromView()
        bitmapFromView?.let {
            val uri = MyFunction.saveImage(bitmapFromView, requireContext())
            MyFunction.shareImageUri(uri)
        }
    }

    /** Tells whether the image was saved. */
    private fun onDownloadClick(): Boolean {
        // Returns true only after a save succeeds. Without permission below API 29 it requests one
        // and returns false, so the user must tap again once it is granted.
        val bitmapFromView = getBitmapFromView()
        bitmapFromView?.let {
            // MediaStore on API 29 and above needs no storage permission.
            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT || ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                // Shown only when the save is allowed to go ahead, before the file is written.
                showInterstitialAd()
                if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                    try {
                        saveBitmapQ(bitmapFromView)
                        return true
                    } catch (e: IOException) {
                        e.printStackTrace()
                        MyFunction.showToastMsg("Failed to save")
                    }
                } else {
                    try {
                        saveToGallery(bitmapFromView)
                        return true
                    } catch (e: IOException) {
                        e.printStackTrace()
                        MyFunction.showToastMsg("Failed to save")
                    }
                }
            } else {
                // Below API 23, runtime permission requests don't exist, so nothing is asked.
                if (Build.VERSION.SDK_INT >= 23) getPermission(1)
            }
        }
        return false
    }

    private fun onWhatsappClick() {
        val bitmapFromView = getBitmapFromView()
        bitmapFromView?.let {
            val uri = MyFunction.saveImage(it, requireContext())
            uri?.let {
                openWhatsApp(it)
            }
        }
    }

    /**
     * Unlike download, this captures the bitmap before checking permission.
     */
    private fun onWallpaperClick() {
        val bitmapFromView = getBitmapFromView()
        myManager = WallpaperManager.getInstance(activity)
        // Setting a wallpaper needs no storage permission, which API 29 and above don't grant.
        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT || ContextCompat
                .checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            // API 24 and above lets the user pick home, lock or both; older versions use the
            // single-target setter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) getScreenNo(
                myManager,
                bitmapFromView
            ) else setSimpleWallpaper(bitmapFromView)
        } else {
            if (Build.VERSION.SDK_INT >= 23) getPermission(1)
        }
    }

    /**
     * Flips isFavorite on the loaded item and adds or deletes the stored copy. favoriteList
     * catches up later through the ViewModel observer; notifyDataSetChanged redraws the pages so
     * the new state shows.
     */
    private fun onFavoriteClick(quoteData: QuoteData) {
        val favoriteQuoteData = MyFunction.getFavoriteData(quoteData)
        if (quoteData.isFavorite){
            quoteData.isFavorite = false
            repository.deleteData(favoriteQuoteData)
            MyFunction.showToastMsg("Removed from Favorite")
        }else{
            quoteData.isFavorite = true
            repository.addData(favoriteQuoteData)
            MyFunction.showToastMsg("Added to Favorite")
        }
        adapter.notifyDataSetChanged()
    }


    /**
     * Whitespace-only input sends no request, so isLoading stays false. The first batch is the 20
     * newest quotes of the category, and each later batch starts after documentSnapshot.
     */
    private fun loadDataByQuery() {
        if (userQuery != null) {
            if (userQuery!!.trim { it <= ' ' }.isEmpty()) return
            val query = if (documentSnapshot == null) {
                binding.progressBar.visibility = View.VISIBLE
                MyApplication.firestore.collection("quotes")
                    .whereEqualTo("categoryId", userQuery)
                    .orderBy("createdAt", Query.Direction.DESCENDING)
                    .limit(20)
            } else {
                MyApplication.firestore.collection("quotes")
                    .whereEqualTo("categoryId", userQuery)
                    .orderBy("createdAt", Query.Direction.DESCENDING)
                    .startAfter(documentSnapshot)
                    .limit(20)
            }

            getQueryResult(query)
        }
    }

    /**
     * Sets isLoading before the request so the scroll callback can't start a second one while this
     * one is pending.
     */
    private fun getQueryResult(query: Query) {
        isLoading = true
        query.get().addOnSuccessListener { docSnapshot: QuerySnapshot ->
            isLoading = false
            if (binding.progressBar.visibility == View.VISIBLE) {
                binding.progressBar.visibility = View.GONE
            }
            // An empty batch leaves documentSnapshot unchanged and doesn't hide the default
            // container.
            if (!docSnapshot.isEmpty) {

                binding.defaultContainer.visibility = View.GONE

                for (item in docSnapshot) {
                    val quoteData = item.toObject(QuoteData::class.java)
                    quoteData.id = item.id
                    // Favorite state is taken from favoriteList as it stands when the batch
                    // arrives.
                    quoteData.isFavorite = favoriteList.contains(item.id)
                    arrayList.add(quoteData)
                    adapter.notifyDataSetChanged()
                }
                // Kept as the cursor for the next category batch; the home feed only checks
                // whether it is null.
                documentSnapshot = docSnapshot.documents[(docSnapshot.size() - 1)]
            }
        }
            .addOnFailureListener { exc ->
                isLoading = false
                // The progress bar is hidden here too, so it doesn't stay visible after a failed
                // load.
                binding.progressBar.visibility = View.GONE
                MyFunction.showLogMsg(exc.localizedMessage)
            }
    }

    private fun loadFacebookInterstitialAd() {
        // The ad shown before is released with its listener, this fragment.
        if (::interstitialAd.isInitialized) interstitialAd.destroy()
        // The placement id comes from MySharedPreference.interstitial; this fragment receives the
        // load and display callbacks.
        interstitialAd = InterstitialAd(requireContext(), MySharedPreference.interstitial)
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(this).build())
    }

    /**
     * When no ad is loaded, nothing shows and the caller's action still proceeds.
     */
    private fun showInterstitialAd() {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show()
        }
    }
    /**
     * One update raises the named field and popularity by one each, using Firestore's increment; a
     * null id or field name skips it. The result isn't observed.
     */
    private fun updateCount(dataId: String?, fieldName: String?) {
        dataId?.run {
            fieldName?.let {
                MyApplication.firestore.collection("quotes")
                    .document(this)
                    .update(
                        fieldName, FieldValue.increment(1),
                        "popularity",FieldValue.increment(1))

            }
        }
    }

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
     * Loads a fresh interstitial so the next save or wallpaper action can show one.
     */
    override fun onInterstitialDismissed(ad: Ad?) {
        Log.d("tags", "onInterstitialDismissed: ")
        loadFacebookInterstitialAd()
    }

    override fun onAdsLoaded() {
        MyFunction.showLogMsg("Native ads loded")
        // Pages that are already bound are rebuilt so they can use the newly loaded ads.
        adapter.notifyDataSetChanged()
    }

    override fun onAdError(adError: AdError?) {
        MyFunction.showLogMsg("native Ad Error : ${adError?.errorMessage}")
        Log.e("my_work_tag", "onAdError: Native ad error ${adError?.errorMessage}")
    }
}
