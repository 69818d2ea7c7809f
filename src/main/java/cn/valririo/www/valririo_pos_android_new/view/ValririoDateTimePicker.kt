package cn.valririo.www.valririo_pos_android_new.view

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker
import androidx.annotation.StringRes
import calendar.CalendarTime
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import display.ResourceUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Date and time picker dialog: a day and a time of day to the minute. It starts at the given
 * "yyyy-MM-dd HH:mm" text, or at now when that is empty or cannot be read.
 */
class ValririoDateTimePicker : BaseDialogFragment() {

    interface DateTimeSetListener {
        fun onDateTimeSelected(date: CalendarTime)
        fun onCancel()
    }

    private var listener: DateTimeSetListener? = null
    private var titleText: String? = null

    fun setOnDateTimeSetListener(listener: DateTimeSetListener) {
        this.listener = listener
    }

    fun setTitle(@StringRes strId: Int) {
        titleText = ResourceUtil.getString(strId)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        val view = LayoutInflater.from(requireActivity()).inflate(R.layout.valririo_date_time_picker, null, false)
        val titleTv: TextView = view.findViewById(R.id.title_tv)
        val closeIb: ImageView = view.findViewById(R.id.close_ib)
        val datePicker: DatePicker = view.findViewById(R.id.date_picker)
        val timePicker: TimePicker = view.findViewById(R.id.time_picker)
        val cancelBtn: Button = view.findViewById(R.id.cancel_btn)
        val okBtn: Button = view.findViewById(R.id.ok_btn)

        if (!TextUtils.isEmpty(titleText)) {
            titleTv.text = titleText
        }

        val start = startCalendar(arguments?.getString("defaultDateTime"))
        datePicker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH))
        timePicker.setIs24HourView(true)
        timePicker.hour = start.get(Calendar.HOUR_OF_DAY)
        timePicker.minute = start.get(Calendar.MINUTE)

        closeIb.setOnClickListener { dismissAllowingStateLoss() }

        // As in the date picker: without a listener, cancel and OK leave the dialog open; the
        // dialog is dismissed before the listener runs.
        cancelBtn.setOnClickListener {
            listener?.let {
                dismiss()
                it.onCancel()
            }
        }
        okBtn.setOnClickListener {
            listener?.let {
                dismiss()
                // DatePicker months count from 0, CalendarTime months from 1.
                it.onDateTimeSelected(CalendarTime(datePicker.year, datePicker.month + 1, datePicker.dayOfMonth,
                        timePicker.hour, timePicker.minute))
            }
        }

        dialog.setContentView(view)
        return dialog
    }

    private fun startCalendar(text: String?): Calendar {
        val calendar = Calendar.getInstance()
        if (!TextUtils.isEmpty(text)) {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            format.isLenient = false
            try {
                calendar.time = format.parse(text!!)!!
            } catch (e: ParseException) {
                // Keeps now.
            }
        }
        return calendar
    }

    companion object {
        /** A picker starting at defaultDateTime ("yyyy-MM-dd HH:mm"), or at now when it is null. */
        fun newInstance(defaultDateTime: String?): ValririoDateTimePicker {
            val picker = ValririoDateTimePicker()
            val args = Bundle()
            args.putString("defaultDateTime", defaultDateTime)
            picker.arguments = args
            return picker
        }
    }
}
