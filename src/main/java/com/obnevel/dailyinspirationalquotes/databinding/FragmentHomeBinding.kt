/*
 * Inflates fragment_home, a FrameLayout with a ViewPager2, a progress bar and a default container,
 * and binds the three children by id in constructor order.
 */
package com.obnevel.dailyinspirationalquotes.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewpager2.widget.ViewPager2
import com.obnevel.dailyinspirationalquotes.R

class FragmentHomeBinding(
    val root: FrameLayout,
    val viewPager: ViewPager2,
    val progressBar: ProgressBar,
    val defaultContainer: LinearLayout
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHomeBinding {
            val root = inflater.inflate(R.layout.fragment_home, parent, false) as FrameLayout
            if (attachToParent) parent?.addView(root)
            // Arguments are positional, and each findViewById takes its type from the parameter it
            // fills, so swapping two lookups of different types fails with ClassCastException at
            // runtime.
            return FragmentHomeBinding(
                root,
                root.findViewById(R.id.view_pager),
                root.findViewById(R.id.progress_bar),
                root.findViewById(R.id.default_container)
            )
        }
    }
}
