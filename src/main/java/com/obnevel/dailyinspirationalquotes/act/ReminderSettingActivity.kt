/*
 * Fills the whole content area with a ReminderFragment, with no layout of its own.
 */
package com.obnevel.dailyinspirationalquotes.act

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obnevel.dailyinspirationalquotes.ui.ReminderFragment

/**
 * Shows the reminder settings of ReminderFragment.
 */
class ReminderSettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment itself, so it is added only on
        // a first start.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ReminderFragment())
                .commit()
        }
    }
}
