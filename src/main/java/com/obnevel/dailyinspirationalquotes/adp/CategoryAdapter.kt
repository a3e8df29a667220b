/*
 * Shows category names in a RecyclerView, one card per CategoryData entry in arrayList. When a
 * card is tapped, the adapter passes only that card's position to the supplied
 * onCategoryClickListener, which looks up its own data. Each card displays only the name field.
 */
package com.obnevel.dailyinspirationalquotes.adp

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obnevel.dailyinspirationalquotes.cls.CategoryData
import com.obnevel.dailyinspirationalquotes.databinding.CategoryListBinding

class CategoryAdapter(
    var arrayList: ArrayList<CategoryData>,
    var clickListener: onCategoryClickListener
) :
    RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {
    /**
     * Null until the first holder is created; after that it keeps the first parent's context and
     * is never replaced.
     */
    var context: Context? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
         if (context == null) {
            context = parent.getContext()
        }
        var binding =CategoryListBinding.inflate(LayoutInflater.from(parent.context), parent, false);
        return CategoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        // The position indexes arrayList directly, so the list must still hold at least
        // getItemCount entries when the holder is bound.
        val data = arrayList[position]
        holder.binding.name.text = data.name

        holder.binding.itemCard.setOnClickListener {
            // The lambda captures the position from the time of binding, so the card bound at
            // index 2 reports 2 when tapped.
            clickListener.onCategoryClick(position)
        }
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    inner class CategoryViewHolder(itemView: CategoryListBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        var binding = itemView
    }

    interface onCategoryClickListener {
        fun onCategoryClick(position: Int)
    }

}
