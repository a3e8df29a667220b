/*
 * Supplies the four pages of a ViewPager2, building a new fragment whenever the pager asks for a
 * position.
 */
package com.obnevel.dailyinspirationalquotes.adp

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.obnevel.dailyinspirationalquotes.ui.CategoryFragment
import com.obnevel.dailyinspirationalquotes.ui.FavoriteFragment
import com.obnevel.dailyinspirationalquotes.ui.HomeFragment
import com.obnevel.dailyinspirationalquotes.ui.SettingFragment

class FragmentManagerAdapter(var fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    override fun createFragment(position: Int): Fragment {
        // Positions 0 to 3 map to the home, category, favourite and settings screens; any other
        // value falls back to HomeFragment.
        return when(position){
            0->{
                HomeFragment()
            }
            1->{
                CategoryFragment()
            }
            2->{
                FavoriteFragment()
            }
            3->{
                SettingFragment()
            }
            else->{
                HomeFragment()
            }
        }
    }

    override fun getItemCount(): Int {
        // This count must match the explicit branches above, or the extra positions show
        // HomeFragment.
        return 4
    }

}
