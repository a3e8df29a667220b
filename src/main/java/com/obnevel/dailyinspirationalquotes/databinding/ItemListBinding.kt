/*
 * Inflates one item_list card and binds its full-view frame, background image, quote and author
 * text, favourite icon, and the wallpaper, WhatsApp, share and download actions by id.
 */
package com.obnevel.dailyinspirationalquotes.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obnevel.dailyinspirationalquotes.R

class ItemListBinding(
    val root: LinearLayout,
    val fullView: FrameLayout,
    val image: ImageView,
    val quote: TextView,
    val authorName: TextView,
    val favorite: ImageView,
    val wallpaper: TextView,
    val whatsapp: TextView,
    val share: TextView,
    val download: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemListBinding {
            val root = inflater.inflate(R.layout.item_list, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            // Ten arguments in constructor order; a swapped pair of different view types throws
            // ClassCastException when the binding is built.
            return ItemListBinding(
                root,
                root.findViewById(R.id.full_view),
                root.findViewById(R.id.image),
                root.findViewById(R.id.quote),
                root.findViewById(R.id.author_name),
                root.findViewById(R.id.favorite),
                root.findViewById(R.id.wallpaper),
                root.findViewById(R.id.whatsapp),
                root.findViewById(R.id.share),
                root.findViewById(R.id.download)
            )
        }
    }
}
