/*
 * Wraps one quote count, which is zero until it is assigned.
 */
package com.obnevel.dailyinspirationalquotes.cls

class QuoteTotalData {
    var quoteCount: Int = 0
}
