/*
 * Shows the quotes of one category passed in through the "data" extra. The category name becomes
 * the toolbar title, and its id goes to a HomeFragment placed in frame_container. A 50 dp banner,
 * built from the id held in MySharedPreference, goes into ad_container. onDestroy relies on
 * onCreate having created adView through loadFacebookBanner.
 */
package com.obnevel.dailyinspirationalquotes.act

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.obnevel.dailyinspirationalquotes.R
import com.obnevel.dailyinspirationalquotes.cls.CategoryData
import com.obnevel.dailyinspirationalquotes.databinding.ActivityAllQuoteBinding
import com.obnevel.dailyinspirationalquotes.methods.MySharedPreference
import com.obnevel.dailyinspirationalquotes.ui.HomeFragment
import com.facebook.ads.AdSize
import com.facebook.ads.AdView

class AllQuoteActivity : AppCompatActivity() {
    private lateinit var binding:ActivityAllQuoteBinding
    private var categoryData:CategoryData? = null
    private lateinit var adView:AdView
    /**
     * The up arrow reuses back handling, so tapping it leaves this screen.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAllQuoteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUP()
        loadFacebookBanner()
    }

    private fun setUP() {
        setSupportActionBar(binding.toolbar)
        if (supportActionBar != null){
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        // If the extra or its name is missing, no title is set and no fragment is loaded, so the
        // container stays empty.
        categoryData = intent.getParcelableExtra("data")
        if (categoryData != null){
            if (categoryData!!.name != null){
                supportActionBar!!.title = categoryData!!.name
                val id = categoryData!!.id
                loadFragment(HomeFragment(id))
            }
        }


    }

    /**
     * replace swaps out any fragment already in the container; a null fragment is ignored.
     */
    private fun loadFragment(fragment: Fragment?) {
        if (fragment != null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_container, fragment)
                    .commit()
        }
    }

    fun loadFacebookBanner(){
        // The ad view is added to the container before loadAd, so it is in the layout when the ad
        // arrives.
        adView = AdView(this, MySharedPreference.banner,AdSize.BANNER_HEIGHT_50)
        val adContainer = findViewById<LinearLayout>(R.id.ad_container)
        adContainer.addView(adView)
        adView.loadAd()
    }

    override fun onDestroy() {
        // The ad view is destroyed before super.onDestroy to release it along with the activity.
        adView.destroy()
        super.onDestroy()
    }

}
