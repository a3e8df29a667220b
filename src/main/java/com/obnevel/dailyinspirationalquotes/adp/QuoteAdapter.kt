/*
 * Shows a vertical list of quotes with a native ad slot at every fifth position after the first,
 * so each list position maps to either a quote or an ad. getItemViewType decides which kind a
 * position is, and onCreateViewHolder inflates the matching layout and records the parent's
 * context. onBindViewHolder then turns the position into a quote index or hands the slot to the ad
 * routine. Quote rows draw a random background from imageList and pass button taps to
 * OnActionClickListener with a type string. Ads come from nativeAdsManager and are kept in adItems
 * for later binds.
 */
package com.obnevel.dailyinspirationalquotes.adp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obnevel.dailyinspirationalquotes.R
import com.obnevel.dailyinspirationalquotes.cls.QuoteData
import com.obnevel.dailyinspirationalquotes.databinding.ItemListBinding
import com.obnevel.dailyinspirationalquotes.methods.MyFunction
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdsManager

import java.util.Random

/**
 * arrayList holds the quotes in display order, and imageList holds the image sources that
 * backgrounds are picked from at random.
 */
class QuoteAdapter(
    var arrayList: ArrayList<QuoteData>,
    var imageList: ArrayList<String>,
    var clickListener: OnActionClickListener,
    var nativeAdsManager: NativeAdsManager
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>()   {


    /**
     * Set from the parent on every onCreateViewHolder call and read by Glide and AdOptionsView
     * while binding, which works because a holder is always created before it is bound.
     */
    lateinit var context: Context
    /**
     * Holds the ads fetched so far, appended in request order and read by index position /
     * AD_DISPLAY_FREQUENCY. Only non-null ads that are not invalidated are added.
     */
    private val adItems: MutableList<NativeAd> = ArrayList()

    companion object {
        private const val ITEM_VIEW_TYPE = 0
        private const val NATIVE_AD_VIEW_TYPE = 1
        // Serves both as the ad spacing in getItemViewType and as the divisor that takes ad slots
        // out of positions in onBindViewHolder.
        private const val AD_DISPLAY_FREQUENCY = 5
    }


    /**
     * This adapter passes "WALLPAPER", "WHATSAPP_SHARE", "SHARE", "FAVORITE" or "DOWNLOAD" as
     * type, and position is the quote index in arrayList, not the adapter position.
     */
    interface OnActionClickListener{
        fun onActionClick(position: Int, type: String?, view: View)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return if (viewType == NATIVE_AD_VIEW_TYPE) {
            // Facebook native ad

            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.fb_native_ads, parent, false
            )  as NativeAdLayout
            AdHolder(view)
        } else {
            val binding: ItemListBinding = ItemListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            VerticalViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // A quote position subtracts the number of ad slots before it. Position 11 has two ads
        // before it (at 5 and 10), so it shows arrayList[9].
        val viewType = getItemViewType(position)
        if (viewType == NATIVE_AD_VIEW_TYPE) {
            createFacebookNativeAd(holder, position)
        } else {
            // Normal view type
            onContentType(holder, position - position/AD_DISPLAY_FREQUENCY)
        }
    }

    override fun getItemCount(): Int {
        // Every fifth position after the first is an ad slot, loaded or not, so n quotes take
        // n + (n - 2) / 4 positions: 20 quotes take 24, the last at position 23.
        return arrayList.size + (arrayList.size - 2) / (AD_DISPLAY_FREQUENCY - 1)
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is excluded because 0 % 5 is also 0, which leaves 5, 10, 15 and so on as the
        // ad positions.
        return if (position != 0 && position % AD_DISPLAY_FREQUENCY == 0) {
            NATIVE_AD_VIEW_TYPE
        } else {
            ITEM_VIEW_TYPE
        }
    }

    private fun onContentType(viewHolder: RecyclerView.ViewHolder, position: Int) {

        val holder = viewHolder as VerticalViewHolder
        val data: QuoteData = arrayList[position]

        // Skipped when there are no images, since nextInt(0) throws, and the image view then keeps
        // whatever the recycled holder last showed.
        if(imageList.size > 0){
            // A fresh random pick on every bind, so a row scrolled back into view can show a
            // different background.
            val randomNumber = Random().nextInt(imageList.size)
            Glide.with(context).load(imageList[randomNumber])
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
                .placeholder(R.drawable.default_background)
                .into(holder.binding.image)
        }

        holder.binding.quote.text = data.quote
        // Both branches set the text so a recycled row never keeps an earlier author. A name X
        // shows as "|| X ||".
        if (data.authorName != null) {
            holder.binding.authorName.text = "|| " + data.authorName + " ||"
        } else holder.binding.authorName.text = ""
        // Both branches set the icon for the same reason, because recycled rows would otherwise
        // show another quote's favorite state.
        if (data.isFavorite){
            holder.binding.favorite.setImageResource(R.drawable.ic_favorite_red)
        }else holder.binding.favorite.setImageResource(R.drawable.ic_favorite_border)


        //////// Button click Listeners
        holder.binding.image.setOnClickListener {
                // Tapping the picture loads another random image, this time without the
                // placeholder.
                if(imageList.size > 0){
                    val randomNumber = Random().nextInt(imageList.size)
                    Glide.with(context)
                        .load(imageList[randomNumber])
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
                        .into(holder.binding.image)
                }
        }

        holder.binding.wallpaper.setOnClickListener {
            // Each lambda captures this call's quote index and is replaced on every bind, so the
            // index stays matched to the quote on screen. This action and SHARE, WHATSAPP_SHARE
            // and DOWNLOAD pass fullView.
            clickListener.onActionClick(position, "WALLPAPER", holder.binding.fullView)
        }

        holder.binding.whatsapp.setOnClickListener {
            clickListener.onActionClick(position, "WHATSAPP_SHARE", holder.binding.fullView)
        }

        holder.binding.share.setOnClickListener {
            clickListener.onActionClick(position, "SHARE", holder.binding.fullView)
        }

        holder.binding.favorite.setOnClickListener {
            // FAVORITE passes the tapped icon itself instead of fullView.
            clickListener.onActionClick(position, "FAVORITE", it)
        }

        holder.binding.download.setOnClickListener {
            clickListener.onActionClick(position, "DOWNLOAD", holder.binding.fullView)
        }
    }

    class VerticalViewHolder(itemView: ItemListBinding) : RecyclerView.ViewHolder(itemView.root){
        var binding: ItemListBinding = itemView
    }


    /**
     * Looks up every ad view once when the holder is created, so binds only need to assign data.
     */
    private class AdHolder( nativeAdLayout: NativeAdLayout) : RecyclerView.ViewHolder(nativeAdLayout) {
        var mvAdMedia: MediaView
        var ivAdIcon: MediaView
        var tvAdTitle: TextView
        var tvAdBody: TextView
        var tvAdSocialContext: TextView
        /**
         * Initialised in declaration order, before the init block runs. createFacebookNativeAd
         * hides it once an ad is bound and never shows it again.
         */
        var no_result = nativeAdLayout.findViewById<LinearLayout>(R.id.no_result_container)
        var tvAdSponsoredLabel: TextView
        var btnAdCallToAction: Button
        var nativeAdLayout: NativeAdLayout
        var adChoicesContainer: LinearLayout

        init {
            this.nativeAdLayout = nativeAdLayout
            adChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container)
            mvAdMedia = nativeAdLayout.findViewById(R.id.native_ad_media)
            ivAdIcon = nativeAdLayout.findViewById(R.id.native_ad_icon)
            tvAdTitle = nativeAdLayout.findViewById(R.id.native_ad_title)
            tvAdBody = nativeAdLayout.findViewById(R.id.native_ad_body)
            tvAdSocialContext = nativeAdLayout.findViewById(R.id.native_ad_social_context)
            tvAdSponsoredLabel = nativeAdLayout.findViewById(R.id.native_ad_sponsored_label)
            btnAdCallToAction = nativeAdLayout.findViewById(R.id.native_ad_call_to_action)
        }
    }

    /**
     * Finds an ad for an ad slot, either from the adItems cache or from the manager, then fills
     * and registers the holder's views.
     */
    private fun createFacebookNativeAd(holder: RecyclerView.ViewHolder, position: Int) {
        var nextNativeAd: NativeAd? = null

        // position / 5 picks the cache index, so position 5 reads index 1 and position 10 reads
        // index 2. The cache is used only once it holds more ads than that index, and otherwise
        // the manager is asked for its next ad.
        nextNativeAd = if (adItems.size > position / AD_DISPLAY_FREQUENCY) {
            adItems[position / AD_DISPLAY_FREQUENCY]
        } else {
            val ad: NativeAd? = nativeAdsManager.nextNativeAd()
            if(ad != null && !ad.isAdInvalidated){
                adItems.add(ad)
            } else MyFunction.showLogMsg("Ads is invalidated")
            ad
        }

        // Reset ad holder
        val adHolder: AdHolder = holder as AdHolder
        // Cleared on every bind because the holder is recycled; without this, each bind would add
        // another AdOptionsView beside the old ones.
        adHolder.adChoicesContainer.removeAllViews()

        // Set ad data
        if (nextNativeAd != null) {
            // Runs only for a non-null ad; with no ad, all views except the cleared choices
            // container keep their last bound content or the layout defaults.
            adHolder.no_result.visibility = View.GONE
            adHolder.tvAdTitle.text = nextNativeAd.advertiserName
            adHolder.tvAdBody.text = nextNativeAd.adBodyText
            adHolder.tvAdSocialContext.text = nextNativeAd.adSocialContext
            adHolder.tvAdSponsoredLabel.setText(R.string.sponsored)
            adHolder.btnAdCallToAction.text = nextNativeAd.adCallToAction
            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            adHolder.btnAdCallToAction.visibility =
                if (nextNativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE

            // Added at index 0 of the container that was just emptied.
            val adOptionsView = AdOptionsView(context, nextNativeAd, adHolder.nativeAdLayout)
            adHolder.adChoicesContainer.addView(adOptionsView, 0)

            // Only the icon, media and call-to-action button become clickable, because the title,
            // body and labels are not in this list.
            val clickableViews = ArrayList<View>()
            clickableViews.add(adHolder.ivAdIcon)
            clickableViews.add(adHolder.mvAdMedia)
            clickableViews.add(adHolder.btnAdCallToAction)

            nextNativeAd.registerViewForInteraction(
                adHolder.nativeAdLayout,
                adHolder.mvAdMedia,
                adHolder.ivAdIcon,
                clickableViews
            )
        }
    }


}
