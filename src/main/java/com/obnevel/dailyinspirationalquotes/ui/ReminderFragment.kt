/*
 * Reminder settings screen: an interval spinner of 1 to 12 hours, an on/off switch, and start and
 * end times picked by the user. Each choice is saved in MySharedPreference and passed on to
 * MyManager alarms. Turning the switch on enqueues a unique periodic WorkManager job, sets the
 * start and end alarms and enables MyBroadCastReceiver; turning it off cancels all of these and
 * disables the receiver. A banner ad is created in onViewCreated and destroyed in onDestroyView.
 */
package com.obnevel.dailyinspirationalquotes.ui

import android.app.TimePickerDialog
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.obnevel.dailyinspirationalquotes.broadcost.MyBroadCastReceiver
import com.obnevel.dailyinspirationalquotes.cls.MyReference
import com.obnevel.dailyinspirationalquotes.databinding.FragmentReminderBinding
import com.obnevel.dailyinspirationalquotes.methods.MyFunction
import com.obnevel.dailyinspirationalquotes.methods.MyManager
import com.obnevel.dailyinspirationalquotes.methods.MySharedPreference
import com.obnevel.dailyinspirationalquotes.worker.MyWorker
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import java.util.Calendar

class ReminderFragment : Fragment(), AdapterView.OnItemSelectedListener {
    private lateinit var binding: FragmentReminderBinding
    private lateinit var adView: AdView
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentReminderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is attached before setUp calls setSelection, so the restored selection also
        // reaches onItemSelected; the equality check there keeps it from rescheduling anything.
        binding.intervalSpinner.onItemSelectedListener = this
        setUp()
        handleClickEvents()
        loadFacebookBanner()

    }

    fun setUp() {
        //Setting up interval Spinner With Value
        val list = ArrayList<String>()
        list.add("1 hrs")
        list.add("2 hrs")
        list.add("3 hrs")
        list.add("4 hrs")
        list.add("5 hrs")
        list.add("6 hrs")
        list.add("7 hrs")
        list.add("8 hrs")
        list.add("9 hrs")
        list.add("10 hrs")
        list.add("11 hrs")
        list.add("12 hrs")
        val arrayAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, list)
        binding.intervalSpinner.adapter = arrayAdapter
        val index = MySharedPreference.intervalTime
        // The stored interval is in hours and maps to index hours minus 1; for example, a stored 3
        // selects index 2, "3 hrs".
        binding.intervalSpinner.setSelection(index - 1)

        //Notification Setting
        binding.notificationSwitch.isChecked = MySharedPreference.sendNotification
        // While notifications are off, the spinner and both time rows are disabled, so they cannot
        // change settings.
        updateAllSettings(MySharedPreference.sendNotification)
        //Update Start and End Time Settings
        binding.startTime.text =
            MyFunction.getReadableTime(MySharedPreference.startHours, MySharedPreference.startMinutes)
        binding.endTime.text = MyFunction.getReadableTime(MySharedPreference.endHours, MySharedPreference.endMinutes)
    }

    fun handleClickEvents() {
        // A click listener, rather than a checked-change listener, fires only on user taps, so
        // setting isChecked in setUp does not start or cancel any work.
        binding.notificationSwitch.setOnClickListener {
            val isChecked = binding.notificationSwitch.isChecked
            MySharedPreference.sendNotification = isChecked
            updateAllSettings(isChecked)
            updateWork(isChecked)
        }
        binding.startTimeLayout.setOnClickListener {
            showStartTimePicker()
        }
        binding.endTimeLayout.setOnClickListener {
            showEndTimePicker()
        }
    }

    fun updateAllSettings(isChecked: Boolean) {
        binding.intervalSpinner.isEnabled = isChecked
        binding.startTimeLayout.isEnabled = isChecked
        binding.endTimeLayout.isEnabled = isChecked
    }

    private fun updateWork(sendNotification: Boolean) {
        if (sendNotification) {
            startAllWorks()
        } else {
            cancelAllWorks()
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        MyFunction.showLogMsg("On Item Selected triggered")
        val currentTime = MySharedPreference.intervalTime
        // Spinner positions 0 to 11 become intervals of 1 to 12 hours; for example, position 4 is
        // 5 hours.
        val interval = position + 1
        // The alarm is rebuilt only when the interval actually changes, which also covers the
        // callback caused by setSelection in setUp.
        if (currentTime != interval) {
            MySharedPreference.intervalTime = interval
            MyManager.updateNotificationAlarm(interval, requireContext())
        } else {
            MyFunction.showLogMsg("Current interva and selected items are same")
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    // Stop All Works
    fun cancelAllWorks() {
        val instance = WorkManager.getInstance(requireContext())
        // cancelAllWork cancels every WorkManager job of the app, not only the one enqueued under
        // "my_work_tag".
        instance.cancelAllWork()
        MyManager.cancelEndTimeManager(requireContext())
        MyManager.cancelStartTimeManager(requireContext())
        MyManager.cancelNotificationAlarm(requireContext())
        val componentName = ComponentName(requireContext(), MyBroadCastReceiver::class.java)
        // DONT_KILL_APP keeps the app's process alive while the receiver is disabled.
        requireContext().packageManager.setComponentEnabledSetting(
            componentName,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
    }


    // Start Worker
    fun startMyWork() {
        // With the CONNECTED constraint, a run waits until a network is available.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val request = PeriodicWorkRequest.Builder(
            MyWorker::class.java,
            MyReference.DEFAULT_REPEAT_WORK_INTERVAL,
            MyReference.DEFAULT_WORK_FREQUENCY
        )
            .setConstraints(constraints)
            .addTag("my_work_tag")
            .build()
        val instance = WorkManager.getInstance(requireContext())
        // KEEP leaves an existing "my_work_tag" job in place and drops this request, so turning
        // the switch on again does not reset its schedule.
        instance.enqueueUniquePeriodicWork(
            "my_work_tag", ExistingPeriodicWorkPolicy.KEEP, request

        )
    }

    fun enableBroadCastReceiver() {
        val componentName = ComponentName(requireContext(), MyBroadCastReceiver::class.java)
        requireContext().packageManager.setComponentEnabledSetting(
            componentName,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
    }


    private fun showEndTimePicker() {
        val calendar = Calendar.getInstance()
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        // The dialog opens at the current clock time, not the saved end time, and uses 24-hour
        // mode (the true argument).
        val timePickerDialog = TimePickerDialog(requireContext(),
            { view, hourOfDay, minutes ->
                MySharedPreference.endHours = hourOfDay
                MySharedPreference.endMinutes = minutes
                MyManager.updateEndTimeAlarm(hourOfDay,minutes,requireContext())
                val readableTime = MyFunction.getReadableTime(hourOfDay, minutes)
                binding.endTime.text = readableTime
            }, hour, minute, true
        )
        timePickerDialog.show()
    }

    private fun showStartTimePicker() {
        val calendar = Calendar.getInstance()
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        // Works like the end-time picker, but writes the start fields and reschedules the
        // start-time alarm.
        val timePickerDialog = TimePickerDialog(requireContext(),
            { view, hourOfDay, minutes ->
                MySharedPreference.startHours = hourOfDay
                MySharedPreference.startMinutes = minutes
                MyManager.updateStartTimeAlarm(hourOfDay,minutes,requireContext())
                val readableTime = MyFunction.getReadableTime(hourOfDay, minutes)
                binding.startTime.text = readableTime
            }, hour, minute, true
        )
        timePickerDialog.show()
    }

    /**
     * Mirrors cancelAllWorks step for step: the worker, the start and end alarms, then the
     * receiver.
     */
    fun startAllWorks() {
        startMyWork()
        MyManager.startTimeAlarmManger(requireContext())
        MyManager.endTimeAlarmManger(requireContext())
        enableBroadCastReceiver()
    }


    fun loadFacebookBanner() {
        // The placement ID comes from MySharedPreference.banner. The ad is built and loaded each
        // time the view is created, because onDestroyView destroys the previous one.
        adView = AdView(requireContext(), MySharedPreference.banner, AdSize.BANNER_HEIGHT_50)
        binding.adContainer.addView(adView)
        adView.loadAd()
    }

    override fun onDestroyView() {
        // adView is lateinit and set in onViewCreated; it is destroyed before super so the ad is
        // released while its container still exists.
        adView.destroy()
        super.onDestroyView()
    }
}
