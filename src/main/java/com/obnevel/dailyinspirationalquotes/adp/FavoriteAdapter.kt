/*
 * Binds favourite quotes to cards showing the quote text, the author name framed in bars, and a
 * background image that Glide loads from a URL picked at random from imageList. Every action
 * button forwards the card position and a fixed action string to the supplied listener. FAVORITE
 * passes the tapped button, and every other action passes fullView. Each Glide call, whether made
 * during binding or in the card tap handler, reads the context field, which onCreateViewHolder
 * sets.
 */
package com.obnevel.dailyinspirationalquotes.adp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obnevel.dailyinspirationalquotes.R
import com.obnevel.dailyinspirationalquotes.databinding.ItemListBinding
import com.obnevel.dailyinspirationalquotes.db.FavoriteQuoteData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.util.Random

class FavoriteAdapter(
    private val arrayList: ArrayList<FavoriteQuoteData>,
    private var imageList: ArrayList<String>,
    private var clickListener: QuoteAdapter.OnActionClickListener
) :
    RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder>() {
    /**
     * Reassigned each time a holder is created; because it is lateinit, reading it before the
     * first onCreateViewHolder call throws.
     */
    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        context = parent.context
        val binding = ItemListBinding.inflate(LayoutInflater.from(parent.context), parent, false);
        return FavoriteViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        val data = arrayList[position]

        // An empty imageList skips loading entirely, because nextInt rejects a bound of zero.
        if (imageList.size > 0) {
            // The index is uniformly random in 0 until size, so with three URLs it is 0, 1 or 2,
            // and neighbouring cards may share an image.
            val randomNumber = Random().nextInt(imageList.size)
            val url = imageList[randomNumber]

            // AUTOMATIC leaves the disk caching choice to Glide, and default_background shows
            // until the remote image is ready.
            Glide
                .with(context)
                .load(url)
                .apply(
                    RequestOptions.diskCacheStrategyOf(
                        DiskCacheStrategy.AUTOMATIC
                    )
                )
                .placeholder(R.drawable.default_background)
                .into(holder.binding.image);
        }

        holder.binding.quote.text = data.quote

        if (data.isFavorite)
            holder.binding.favorite.setImageResource(R.drawable.ic_favorite_red);

        // A null author leaves the authorName view empty.
        holder.binding.authorName.text = ""
        data.author?.let {
            // For example, the author "Seneca" is shown as "|| Seneca ||".
            val authorName = "|| " + it + " ||"
            holder.binding.authorName.text = authorName
        }


        // Tapping the card loads another random background image
        holder.binding.fullView.setOnClickListener {
            // The same random pick is repeated on each tap, so with a single URL the same image
            // loads again.
            if (imageList.size > 0) {
                val randomNumber = Random().nextInt(imageList.size)
                val url = imageList[randomNumber]
                Glide
                    .with(context)
                    .load(url)
                    .apply(
                        RequestOptions.diskCacheStrategyOf(
                            DiskCacheStrategy.AUTOMATIC
                        )
                    )
                    .into(holder.binding.image);
            }
        }


        holder.binding.wallpaper.setOnClickListener {
            // Each button sends a distinct action string, so the listener tells the actions apart
            // by that text together with the position.
            clickListener.onActionClick(position, "WALLPAPER", holder.binding.fullView)
        }

        holder.binding.whatsapp.setOnClickListener {
            clickListener.onActionClick(position, "WHATSAPP_SHARE", holder.binding.fullView)
        }

        holder.binding.share.setOnClickListener {
            clickListener.onActionClick(position, "SHARE", holder.binding.fullView)
        }


        holder.binding.favorite.setOnClickListener {
            // Here the listener receives the favorite button itself rather than the whole card.
            clickListener.onActionClick(position, "FAVORITE", it)
        }

        holder.binding.download.setOnClickListener {
            clickListener.onActionClick(position, "DOWNLOAD", holder.binding.fullView)
        }

    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    interface OnActionClickListener {
        fun onActionClick(position: Int, type: String, view: View)
    }

    inner class FavoriteViewHolder(itemView: ItemListBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        var binding = itemView
    }

}
