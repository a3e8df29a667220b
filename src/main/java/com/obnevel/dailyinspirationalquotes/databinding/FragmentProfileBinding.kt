/*
 * Inflates fragment_profile, a LinearLayout with a dark-mode Switch and seven TextViews, and binds
 * each one by id in the order of the constructor parameters.
 */
package com.obnevel.dailyinspirationalquotes.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.obnevel.dailyinspirationalquotes.R

class FragmentProfileBinding(
    val root: LinearLayout,
    val darkModeSwitch: Switch,
    val reminderLayout: TextView,
    val shareApp: TextView,
    val rateUs: TextView,
    val bugReport: TextView,
    val requestNewFeature: TextView,
    val privacyPolicy: TextView,
    val appVersion: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentProfileBinding {
            val root = inflater.inflate(R.layout.fragment_profile, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            // Nine arguments: the root plus eight lookups, matched to the parameters by position.
            return FragmentProfileBinding(
                root,
                root.findViewById(R.id.dark_mode_switch),
                root.findViewById(R.id.reminder_layout),
                root.findViewById(R.id.share_app),
                root.findViewById(R.id.rate_us),
                root.findViewById(R.id.bug_report),
                root.findViewById(R.id.request_new_feature),
                root.findViewById(R.id.privacy_policy),
                root.findViewById(R.id.app_version)
            )
        }
    }
}
