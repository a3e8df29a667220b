/*
 * Inflates fragment_reminder and binds its interval Spinner, its notification Switch, the start
 * and end time rows with their TextViews, and an ad container, each found once by id.
 */
package com.obnevel.dailyinspirationalquotes.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import com.obnevel.dailyinspirationalquotes.R

class FragmentReminderBinding(
    val root: LinearLayout,
    val intervalSpinner: Spinner,
    val notificationSwitch: Switch,
    val startTimeLayout: LinearLayout,
    val startTime: TextView,
    val endTimeLayout: LinearLayout,
    val endTime: TextView,
    val adContainer: LinearLayout
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentReminderBinding {
            val root = inflater.inflate(R.layout.fragment_reminder, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            // Lookups are positional, so keep them in step with the eight constructor parameters.
            return FragmentReminderBinding(
                root,
                root.findViewById(R.id.interval_spinner),
                root.findViewById(R.id.notification_switch),
                root.findViewById(R.id.start_time_layout),
                root.findViewById(R.id.start_time),
                root.findViewById(R.id.end_time_layout),
                root.findViewById(R.id.end_time),
                root.findViewById(R.id.ad_container)
            )
        }
    }
}
