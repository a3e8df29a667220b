/*
 * Hand-written view binding for activity_all_quote: inflate builds the layout without attaching
 * it, adds it to the parent only on request, and looks up the toolbar by id.
 */
package com.obnevel.dailyinspirationalquotes.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.obnevel.dailyinspirationalquotes.R

class ActivityAllQuoteBinding(
    val root: LinearLayout,
    val toolbar: Toolbar
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityAllQuoteBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityAllQuoteBinding {
            // With attachToRoot false, inflate returns the layout's own root instead of the
            // parent, which is what the cast to LinearLayout relies on.
            val root = inflater.inflate(R.layout.activity_all_quote, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            return ActivityAllQuoteBinding(
                root,
                root.findViewById(R.id.toolbar)
            )
        }
    }
}
