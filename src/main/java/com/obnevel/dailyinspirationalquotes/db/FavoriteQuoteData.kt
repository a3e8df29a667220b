package com.obnevel.dailyinspirationalquotes.db

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A saved favourite. id is the quote's Firestore document id, so saving it again replaces the row.
 */
@Entity(tableName = "favorite_quote")
class FavoriteQuoteData {
    @PrimaryKey
    @NonNull
    var id: String? = null
    var quote: String? = null
    var author: String? = null
    var isFavorite = false
}
