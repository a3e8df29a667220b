/*
 * Settings screen that shows the app version and the stored dark-mode flag, then wires each row to
 * a helper action. The binding is created in onCreateView and only touched from onViewCreated
 * onward, so setUp and handleClickEvents can rely on it. Toggling the dark-mode switch saves
 * MySharedPreference.isNightMode first, and changeUiTheme then turns that flag into an app-wide
 * AppCompat night mode.
 */
package com.obnevel.dailyinspirationalquotes.ui

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import com.obnevel.dailyinspirationalquotes.act.ReminderSettingActivity
import com.obnevel.dailyinspirationalquotes.databinding.FragmentProfileBinding
import com.obnevel.dailyinspirationalquotes.methods.MyFunction
import com.obnevel.dailyinspirationalquotes.methods.MySharedPreference

class SettingFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentProfileBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
        handleClickEvents()
    }

    private fun setUp() {
        val packageInfo: PackageInfo
        try {
            // Looks up this app's own package with no flags; only versionName is read.
            packageInfo = requireContext().packageManager
                .getPackageInfo(requireActivity().packageName, 0)
            binding.appVersion.text = "V " + packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            // If the lookup fails, the version label keeps whatever text the layout gave it.
            e.printStackTrace()
        }
        binding.darkModeSwitch.isChecked = MySharedPreference.isNightMode

    }

    private fun handleClickEvents() {
        binding.shareApp.setOnClickListener {
            MyFunction.shareApp()
        }
        binding.rateUs.setOnClickListener {
            MyFunction.rateUs()
        }
        binding.bugReport.setOnClickListener {
            MyFunction.openEmail("Bug Report", "Please describe your issue")
        }
        binding.requestNewFeature.setOnClickListener {
            MyFunction.openEmail("New Feature Request", "Please explain about request")
        }
        binding.privacyPolicy.setOnClickListener {
            MyFunction.openUrl("https://privacy-policy.example/home")
        }
        binding.darkModeSwitch.setOnClickListener {
            // When the click listener runs, the switch has already toggled, so isChecked is the
            // new state. It is saved before changeUiTheme reads it back.
            MySharedPreference.isNightMode = binding.darkModeSwitch.isChecked
            changeUiTheme()
        }

        binding.reminderLayout.setOnClickListener {
            MyFunction.showLogMsg("Reminder triggered")
            startActivity(Intent(requireContext(), ReminderSettingActivity::class.java))
        }
    }

    /**
     * Sets the process-wide default night mode from the stored flag. AppCompat recreates started
     * activities when the mode changes, so this fragment's view may be rebuilt.
     */
    fun changeUiTheme(){
        if(MySharedPreference.isNightMode){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
        else{
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }

}
