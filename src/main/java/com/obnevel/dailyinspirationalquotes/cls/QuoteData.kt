/*
 * Quote model that can be passed between Android components as a Parcelable. The empty constructor
 * builds a blank quote. The Parcel constructor and writeToParcel handle the same fields in the
 * same order, and CREATOR rebuilds instances from a Parcel.
 */
package com.obnevel.dailyinspirationalquotes.cls

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.google.firebase.Timestamp
import java.util.ArrayList

class QuoteData() : Parcelable {
    var quote: String? = null
    var id: String? = null
    var authorName: String? = null
    var userId:String? = null
    var userProfilePic: String? = null
    var color: Int = 0
    var isFavorite = false
    /**
     * tags and cardView are never written to the Parcel, so a copy rebuilt from one has both set
     * to null.
     */
    var tags: ArrayList<String>? = null
    @Transient var cardView: View? = null
    var likesCount: Int = 0
    var shareCount: Int = 0
    var downloadCount: Int = 0
    var wallpaperCount: Int = 0
    var favoriteCount: Int = 0
    var createdAt: Timestamp?= null

    /**
     * Reads must follow writeToParcel's order exactly, or every later value shifts into the wrong
     * field.
     */
    constructor(parcel: Parcel) : this() {
        quote = parcel.readString()
        id = parcel.readString()
        authorName = parcel.readString()
        userId=parcel.readString()
        userProfilePic = parcel.readString()
        color = parcel.readInt()
        // The flag travels as a byte written as 1 or 0, and any nonzero byte reads back as true.
        isFavorite = parcel.readByte() != 0.toByte()
        likesCount=parcel.readInt()
        shareCount=parcel.readInt()
        downloadCount=parcel.readInt()
        wallpaperCount=parcel.readInt()
        favoriteCount=parcel.readInt()
        // Timestamp's class loader is needed to rebuild it; a null createdAt is written as null
        // and reads back as null.
        createdAt = parcel.readParcelable(Timestamp::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(quote)
        parcel.writeString(id)
        parcel.writeString(authorName)
        parcel.writeString(userId)
        parcel.writeString(userProfilePic)
        parcel.writeInt(color)
        parcel.writeByte(if (isFavorite) 1 else 0)
        parcel.writeInt(likesCount)
        parcel.writeInt(shareCount)
        parcel.writeInt(downloadCount)
        parcel.writeInt(wallpaperCount)
        parcel.writeInt(favoriteCount)
        parcel.writeParcelable(createdAt,flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<QuoteData> {
        override fun createFromParcel(parcel: Parcel): QuoteData {
            return QuoteData(parcel)
        }

        override fun newArray(size: Int): Array<QuoteData?> {
            return arrayOfNulls(size)
        }
    }
}
