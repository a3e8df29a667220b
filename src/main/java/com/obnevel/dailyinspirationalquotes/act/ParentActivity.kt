/*
 * Hosts the app's main pager: it inflates the parent layout, shows its root and gives the pager a
 * FragmentManagerAdapter built on this activity.
 */
package com.obnevel.dailyinspirationalquotes.act

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obnevel.dailyinspirationalquotes.adp.FragmentManagerAdapter
import com.obnevel.dailyinspirationalquotes.databinding.ActivityParentBinding

/**
 * The main screen: Home, Category, Favorite and Setting as pages of one ViewPager2.
 */
class ParentActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityParentBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityParentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.viewPager.adapter = FragmentManagerAdapter(this)
    }
}
