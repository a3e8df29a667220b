package com.obnevel.dailyinspirationalquotes.cls

/**
 * The background image URLs of the document backgrounds/images.
 */
class ImagesData {
    var images: ArrayList<String>? = null
}
