/*
 * Inflates one category_list row, whose LinearLayout root also serves as itemCard, and finds its
 * name text by id.
 */
package com.obnevel.dailyinspirationalquotes.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.obnevel.dailyinspirationalquotes.R

class CategoryListBinding(
    val root: LinearLayout,
    val itemCard: LinearLayout,
    val name: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CategoryListBinding {
            // Passing the parent with attachToRoot false still gives the row the parent's layout
            // params without adding it.
            val root = inflater.inflate(R.layout.category_list, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            return CategoryListBinding(
                root,
                root,
                root.findViewById(R.id.name)
            )
        }
    }
}
