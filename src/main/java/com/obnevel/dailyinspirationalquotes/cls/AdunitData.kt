/*
 * Holds nullable ad unit ids for four ad formats, all unset by default.
 */
package com.obnevel.dailyinspirationalquotes.cls

class AdunitData {
    var nativeAd: String? = null
    var banner: String? = null
    var rectangleBanner: String? = null
    var interstitial: String? = null
}
