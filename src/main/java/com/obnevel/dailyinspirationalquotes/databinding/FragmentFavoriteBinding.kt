/*
 * Inflates fragment_favorite and binds its ViewPager2 and default_container layout by id, once, at
 * inflation.
 */
package com.obnevel.dailyinspirationalquotes.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.obnevel.dailyinspirationalquotes.R

class FragmentFavoriteBinding(
    val root: FrameLayout,
    val viewPager: ViewPager2,
    val defaultContainer: LinearLayout
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentFavoriteBinding {
            val root = inflater.inflate(R.layout.fragment_favorite, parent, false) as FrameLayout
            if (attachToParent) parent?.addView(root)
            // Each view is found once here; callers reuse these fields instead of searching the
            // tree again.
            return FragmentFavoriteBinding(
                root,
                root.findViewById(R.id.view_pager),
                root.findViewById(R.id.default_container)
            )
        }
    }
}
