/*
 * Inflates fragment_category, a FrameLayout holding the category RecyclerView and a progress bar,
 * and binds both by id; the parent gets the view only when attachToParent is true.
 */
package com.obnevel.dailyinspirationalquotes.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.obnevel.dailyinspirationalquotes.R

class FragmentCategoryBinding(
    val root: FrameLayout,
    val rvView: RecyclerView,
    val progressBar: ProgressBar
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentCategoryBinding {
            // The cast throws ClassCastException if the layout's root is not a FrameLayout.
            val root = inflater.inflate(R.layout.fragment_category, parent, false) as FrameLayout
            if (attachToParent) parent?.addView(root)
            return FragmentCategoryBinding(
                root,
                root.findViewById(R.id.rv_view),
                root.findViewById(R.id.progress_bar)
            )
        }
    }
}
