/*
 * Inflates activity_splash_screen as a FrameLayout and exposes it together with its progress bar;
 * the one-argument inflate passes a null parent and never attaches.
 */
package com.obnevel.dailyinspirationalquotes.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.obnevel.dailyinspirationalquotes.R

class ActivitySplashScreenBinding(
    val root: FrameLayout,
    val progressBar: ProgressBar
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivitySplashScreenBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivitySplashScreenBinding {
            val root = inflater.inflate(R.layout.activity_splash_screen, parent, false) as FrameLayout
            if (attachToParent) parent?.addView(root)
            // findViewById gives a platform type; if progress_bar were absent, the non-null
            // constructor parameter would throw right here.
            return ActivitySplashScreenBinding(
                root,
                root.findViewById(R.id.progress_bar)
            )
        }
    }
}
