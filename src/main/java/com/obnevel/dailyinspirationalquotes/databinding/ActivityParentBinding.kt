/*
 * Inflates activity_parent, whose root view is itself the ViewPager2; the parent gets the view
 * only when attachToParent is true and the parent is not null.
 */
package com.obnevel.dailyinspirationalquotes.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.obnevel.dailyinspirationalquotes.R

class ActivityParentBinding(
    val root: ViewPager2,
    val viewPager: ViewPager2
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityParentBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityParentBinding {
            val root = inflater.inflate(R.layout.activity_parent, parent, false) as ViewPager2
            if (attachToParent) parent?.addView(root)
            // root and viewPager are the same object, since the layout has no wrapper around the
            // pager.
            return ActivityParentBinding(
                root,
                root
            )
        }
    }
}
