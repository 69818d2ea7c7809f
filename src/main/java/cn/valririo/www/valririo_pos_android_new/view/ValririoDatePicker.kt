/*
 * Shows a dialog fragment for picking one date: a calendar view beside a year selector and a month
 * grid, with today, cancel and OK buttons. create packs the default date, picker type and
 * start/end bounds into arguments, and onCreateDialog reads them back. It then builds either a
 * scrolling list of every year (types 1 to 3) or a paged grid of years with lunar and holiday
 * display (type 0), and wires the listeners. selectedYear and selectedMonth are the shared state:
 * the calendar's pager-change and single-choose listeners update them and refresh both adapters,
 * year clicks set selectedYear and move the calendar, and month clicks only move the calendar. OK
 * and Cancel report through the callback, which must be set for them to act.
 */
package cn.valririo.www.valririo_pos_android_new.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.StringRes
import com.othershe.calendarview.bean.CalendarDate
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment
import cn.valririo.www.util.DateUtil
import com.othershe.calendarview.weiget.CalendarView
import display.ResourceUtil
import com.othershe.calendarview.listener.OnPagerChangeListener
import com.othershe.calendarview.listener.OnSingleChooseListener
import log.Logger
import com.othershe.calendarview.utils.CalendarUtil

/**
 * Date picker dialog using XML layout.
 */
class ValririoDatePicker : BaseDialogFragment() {

    /**
     * Raw default date from the arguments; null means today's date is used instead.
     */
    private var defaultDate: String? = null
    /**
     * Picker type: 0 gives the paged year grid, lunar and holiday display and the wider dialog; 1,
     * 2 and 3 give the year list; create also derives default bounds from it.
     */
    private var type: Int = 0
    private lateinit var startDate: String
    private lateinit var endDate: String
    /**
     * Filled in onCreateDialog, either parsed from defaultDate or taken from today's array; it
     * drives the initial selection, the calendar's init date and the today button state.
     */
    private var defaultDateParts: IntArray? = null  // [year, month, day]
    /**
     * These four bounds are overwritten from the startDate and endDate arguments in
     * onCreateDialog, so the initial values only hold until then.
     */
    private var startYear = 1900
    private var endYear = 2020
    private var startMonth = 1
    private var endMonth = 12
    /**
     * Cells in the type 0 year grid: pageSize years, plus a previous-page cell at position 0 and a
     * next-page cell at position gridSize - 1.
     */
    val gridSize = 18
    /**
     * Years per page in the type 0 grid; every list from buildPageYears has exactly this many
     * entries.
     */
    private val pageSize = 16
    private var callback: DateCallback? = null
    private var titleText: String? = null
    private var subNameText: String? = null
    /**
     * Every year from startYear to endYear inclusive, backing the year list for types 1 to 3.
     */
    private lateinit var showYears: List<Int>
    /**
     * Current page of the type 0 grid; it may include years outside startYear..endYear, which
     * YearPageAdapter disables.
     */
    private lateinit var pageYears: List<Int>
    private var selectedYear = 0
    /**
     * Zero-based (January is 0), so it is converted with +1 or -1 whenever it is passed to or read
     * from the calendar.
     */
    private var selectedMonth = 0
    /**
     * Holds YearMonthAdapter or YearPageAdapter depending on type; for type 0 a new instance
     * replaces it whenever the page changes.
     */
    private lateinit var yearAdapter: BaseAdapter
    private lateinit var monthAdapter: MonthAdapter
    /**
     * Month labels; they must be loaded before MonthAdapter is attached because its getCount reads
     * this array.
     */
    private lateinit var months: Array<String>
    private lateinit var yearGrid: GridView
    private lateinit var chooseInfoTv: TextView
    private lateinit var calendarView: CalendarView

    /**
     * Only OK and Cancel report here, and neither button does anything unless a callback has been
     * set.
     */
    interface DateCallback {
        fun onDateChosen(date: CalendarDate)
        fun onCancel()
    }

    fun setDateCallback(callBack: DateCallback) {
        callback = callBack
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // startDate and endDate are read with non-null casts, so they must be present; create
        // always supplies them for types 0 to 3. Only year and month of each bound are kept.
        arguments?.apply {
            defaultDate = getString("defaultDate")
            type = getInt("type")
            startDate = getString("startDate") as String
            endDate = getString("endDate") as String

            val startDateTimes = CalendarUtil.strToArray(startDate)
            startYear = startDateTimes[0]
            startMonth = startDateTimes[1]
            val endDateTimes = CalendarUtil.strToArray(endDate)
            endYear = endDateTimes[0]
            endMonth = endDateTimes[1]
            // Inclusive range, e.g. bounds in 2010 and 2025 give the 16 years 2010 to 2025.
            showYears = (startYear..endYear).toList()
        }

        // 创建视图
        val inflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.valririo_date_picker, null, false)

        val titleTv: TextView = view.findViewById(R.id.title_tv)
        val subNameTv: TextView = view.findViewById(R.id.sub_name_tv)
        val closeIb: ImageView = view.findViewById(R.id.close_ib)
        val yearLv: ListView = view.findViewById(R.id.year_lv)
        yearGrid = view.findViewById(R.id.year_gd)
        val monthGd: GridView = view.findViewById(R.id.month_gd)
        calendarView = view.findViewById(R.id.calendar)
        val todayBtn: Button = view.findViewById(R.id.today_btn)
        chooseInfoTv = view.findViewById(R.id.chose_info_tv)
        val cancelBtn: Button = view.findViewById(R.id.cancel_btn)
        val okBtn: Button = view.findViewById(R.id.ok_btn)

        // 设置标题和副标题
        if (!TextUtils.isEmpty(titleText)) {
            titleTv.text = titleText
        }
        if (!TextUtils.isEmpty(subNameText)) {
            subNameTv.text = subNameText
        }

        // 关闭按钮
        closeIb.setOnClickListener { dismissAllowingStateLoss() }

        // 初始化今日日期
        val todayDateTimes = CalendarUtil.today()
        // The label shows today's date as year/month/day after the today string.
        todayBtn.text = "${getString(R.string.today)}: ${todayDateTimes[0]}/${todayDateTimes[1]}/${todayDateTimes[2]}"

        // 月份数组
        months = resources.getStringArray(R.array.months)

        // 解析默认日期
        defaultDateParts = if (defaultDate != null) CalendarUtil.strToArray(defaultDate!!) else todayDateTimes
        // Enabled only when the default date differs from today in year, month or day, since
        // otherwise tapping it would change nothing.
        todayBtn.isEnabled = defaultDateParts!![0] != todayDateTimes[0]
                || defaultDateParts!![1] != todayDateTimes[1]
                || defaultDateParts!![2] != todayDateTimes[2]

        // Set before the year adapters are built so that their first highlight and the first page
        // use the default year.
        selectedYear = defaultDateParts!![0]

        // 初始化年份显示
        if (type == 1 || type == 2 || type == 3) {
            // 用列表选年份，选月份
            yearAdapter = YearMonthAdapter()
            yearLv.adapter = yearAdapter
            // monthAdapter is lateinit but is assigned further down in this method, before any
            // click can arrive.
            yearLv.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                selectedYear = showYears[position]
                yearAdapter.notifyDataSetChanged()
                monthAdapter.notifyDataSetChanged()
                // Moves the calendar to the chosen year while keeping the current month.
                calendarView.toSpecifyDate(selectedYear, selectedMonth + 1)
                yearLv.setSelection(position)
            }
            // indexOf returns -1 when the default year lies outside showYears.
            yearLv.setSelection(showYears.indexOf(selectedYear))
        } else if (type == 0) {
            // 用表格选年份和月份
            yearLv.visibility = View.GONE
            yearGrid.visibility = View.VISIBLE
            // Positions 0 and gridSize - 1 are the page arrows; any other position maps to
            // pageYears[position - 1], so position 1 is the first year of the page.
            yearGrid.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                when (position) {
                    0 -> prevPage()
                    gridSize - 1 -> nextPage()
                    else -> {
                        selectedYear = pageYears[position - 1]
                        yearAdapter.notifyDataSetChanged()
                        monthAdapter.notifyDataSetChanged()
                        calendarView.toSpecifyDate(selectedYear, selectedMonth + 1)
                    }
                }
            }
            // The first page shown is the aligned page containing the default year.
            pageYears = buildPageYears(selectedYear)
            yearAdapter = YearPageAdapter()
            yearGrid.adapter = yearAdapter
        }

        // 显示农历和节日（仅类型 0）
        if (type == 0) {
            // Lunar display is limited to type 0, matching updateChooseInfo, which appends the
            // lunar date only for that type.
            calendarView.setShowLunar(true)
            calendarView.setShowHoliday(true)
        }

        // 初始化月份网格
        selectedMonth = defaultDateParts!![1] - 1
        monthAdapter = MonthAdapter()
        monthGd.adapter = monthAdapter
        // Only moves the calendar; selectedMonth is changed in the calendar listeners, not here.
        monthGd.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            calendarView.toSpecifyDate(selectedYear, position + 1)
        }

        // 初始化日历
        calendarView.run {
            // Bounds are passed as given, the initial page as "year.month" and the selected day as
            // "year.month.day", all from defaultDateParts.
            setStartEndDate(startDate, endDate)
                .setInitDate("${defaultDateParts!![0]}.${defaultDateParts!![1]}")
                .setSingleDate("${defaultDateParts!![0]}.${defaultDateParts!![1]}.${defaultDateParts!![2]}")
                .init()
        }

        calendarView.run {
            setOnPagerChangeListener(object : OnPagerChangeListener {
                // Keeps selectedYear, selectedMonth and both adapters in step with the page the
                // calendar now shows.
                override fun onPagerChange(ymd: IntArray) {
                    Logger.i("${ymd[0]}年${ymd[1]}月")
                    //todayDay有变化
                    todayBtn.isEnabled = (ymd[0] != todayDateTimes[0]) || (ymd[1] != todayDateTimes[1]) || (todayDateTimes[2] != singleDate.getSolar()[2])

                    // Marks a year change so the month grid is refreshed even when the month index
                    // stays the same, since MonthHolder.bind tests selectedYear.
                    var change = false
                    if (selectedYear != ymd[0]) {
                        selectedYear = ymd[0]

                        // 刷新年份界面
                        if (type == 0) {
                            // For type 0 the page is rebuilt only when the new year falls outside
                            // it; otherwise a refresh is enough to move the highlight.
                            if (!pageYears.contains(selectedYear)) {
                                pageYears = buildPageYears(selectedYear)
                                yearAdapter = YearPageAdapter()
                                yearGrid.adapter = yearAdapter
                            } else {
                                yearAdapter.notifyDataSetChanged()
                            }
                        } else {
                            yearAdapter.notifyDataSetChanged()
                        }

                        change = true
                    }

                    if (change || (selectedMonth != ymd[1] - 1)) {
                        selectedMonth = ymd[1] - 1
                        monthAdapter.notifyDataSetChanged()
                    }

                    updateChooseInfo()
                }
            })
        }

        // Same year and month sync as the pager listener, but the month grid is always refreshed
        // here.
        calendarView.setOnSingleChooseListener(object : OnSingleChooseListener {
            override fun onSingleChoose(view: View?, date: CalendarDate) {
                Logger.i("${date.getSolar()[0]}年${date.getSolar()[1]}月${date.getSolar()[2]}日")

                //今天和选定的时间 年月日不同
                todayBtn.isEnabled = (date.getSolar()[0] != todayDateTimes[0]) || (date.getSolar()[1] != todayDateTimes[1]) || (date.getSolar()[2] != todayDateTimes[2])

                if (selectedYear != date.getSolar()[0]) {
                    selectedYear = date.getSolar()[0]

                    // 刷新年份界面
                    if (type == 0) {
                        if (!pageYears.contains(selectedYear)) {
                            pageYears = buildPageYears(selectedYear)
                            yearAdapter = YearPageAdapter()
                            yearGrid.adapter = yearAdapter
                        } else {
                            yearAdapter.notifyDataSetChanged()
                        }
                    } else {
                        yearAdapter.notifyDataSetChanged()
                    }
                }

                selectedMonth = date.getSolar()[1] - 1
                monthAdapter.notifyDataSetChanged()

                updateChooseInfo()
            }
        })

        // 今天按钮
        todayBtn.setOnClickListener {
            // The button is disabled straight away rather than waiting for a listener to
            // re-evaluate it.
            calendarView.today()
            todayBtn.isEnabled = false
        }

        // 取消按钮
        cancelBtn.setOnClickListener {
            // Dismisses before reporting; with no callback set the dialog stays open and only the
            // close icon dismisses it.
            callback?.let {
                dismiss()
                it.onCancel()
            }
        }

        // 确定按钮
        okBtn.setOnClickListener {
            callback?.let {
                dismiss()
                // Reports the calendar's own single date, not selectedYear and selectedMonth.
                it.onDateChosen(calendarView.singleDate)
            }
        }

        // 初始化显示信息
        updateChooseInfo()

        dialog.setContentView(view)
        return dialog
    }

    /**
     * Pages are aligned to end at endYear. Example: endYear 2025 and activeYear 2025 give count 1,
     * pages 1, start 2010, so 2010 to 2025; activeYear 2009 gives count 17, pages 2, start 1994,
     * so 1994 to 2009.
     */
    private fun buildPageYears(activeYear: Int): List<Int> {
        val count = endYear - activeYear + 1
        // Rounds up to the number of whole pages from activeYear to endYear.
        val pages = count / pageSize + if (count % pageSize > 0) 1 else 0
        val start = endYear - pages * pageSize + 1
        return (0 until pageSize).map { start + it }
    }

    private fun prevPage() {
        // Building from the year 16 before this page's first lands on the previous aligned page;
        // e.g. from 2010 to 2025 it asks for 1994 and gets 1994 to 2009. No page earlier than the
        // one holding startYear is built.
        if (pageYears[0] > startYear) {
            pageYears = buildPageYears(pageYears[0] - pageSize)
            yearAdapter = YearPageAdapter()
            yearGrid.adapter = yearAdapter
        }
    }

    private fun nextPage() {
        // From 1994 to 2009, asking for 2010 yields 2010 to 2025; it stops once the page already
        // reaches endYear.
        if (pageYears[pageSize - 1] < endYear) {
            pageYears = buildPageYears(pageYears[0] + pageSize)
            yearAdapter = YearPageAdapter()
            yearGrid.adapter = yearAdapter
        }
    }

    private fun updateChooseInfo() {
        // Reads the calendar's current single date, so the label follows the calendar rather than
        // selectedYear or selectedMonth.
        var date = DateUtil.formatDate(calendarView.singleDate.getSolar())
        if (type == 0) {
            date += "  ${DateUtil.formatLunar(calendarView.singleDate.getLunar())}"
        }
        chooseInfoTv.text = getString(R.string.has_chose, date)
    }

    override fun onResume() {
        super.onResume()
        // 设置Dialog宽度
        if (type == 0) {
            // Width comes from a dimension chosen by type, with type 0 using the larger one;
            // height wraps the content.
            dialog!!.window!!.setLayout(getDimen(R.dimen.pop_single_date_picker_width_large), ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            dialog!!.window!!.setLayout(getDimen(R.dimen.pop_single_date_picker_width), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun setSubName(@StringRes strId: Int) {
        // Resolves the text immediately; like setTitle, it must be called before the dialog is
        // created.
        subNameText = ResourceUtil.getString(strId)
    }

    fun setTitle(@StringRes strId: Int) {
        titleText = ResourceUtil.getString(strId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Creates a ValririoDatePicker with the given default date and picker type.
         *
         * @param defaultDateStr the default date, or null to use today
         * @param type the picker type
         * @param startDate optional lower bound date, defaults based on type
         * @param endDate optional upper bound date, defaults based on type
         * @return a configured ValririoDatePicker instance
         */
        @JvmOverloads
        fun create(defaultDateStr: String?, type: Int = 1,
                   startDate: String? = null, endDate: String? = null): ValririoDatePicker {
            // Packs the settings into arguments, which onCreateDialog reads back.
            val picker = ValririoDatePicker()
            val args = Bundle()
            args.putString("defaultDate", defaultDateStr)
            args.putInt("type", type)
            // Default lower bounds: types 0 and 2 start in 1900, type 1 in 2010, type 3 today; no
            // bound is stored for other types.
            if (startDate == null) {
                when (type) {
                    0, 2 ->
                        args.putString("startDate", "1900-01-01")
                    1 ->
                        args.putString("startDate", "2010-01-01")
                    3 ->
                        args.putString("startDate", DateUtil.today())
                }
            } else {
                args.putString("startDate", startDate)
            }
            if (endDate == null) {
                // Default upper bounds: type 2 one year ahead, type 3 ten years ahead, every other
                // type today.
                when (type) {
                    2 ->
                        args.putString("endDate", DateUtil.yearsLater(1))
                    3 ->
                        args.putString("endDate", DateUtil.yearsLater(10))
                    else ->
                        args.putString("endDate", DateUtil.today())
                }
            } else {
                args.putString("endDate", endDate)
            }
            Logger.i("defaultDate = $defaultDateStr")
            picker.arguments = args
            return picker
        }
    }

    /**
     * 年份选择列表适配器（类型 1/2/3）
     */
    inner class YearMonthAdapter : BaseAdapter() {
        /**
         * One row per entry of showYears.
         */
        override fun getCount() = showYears.size
        override fun getItem(position: Int) = showYears[position]
        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: View.inflate(parent.context, R.layout.adapter_year_month, null)
            val holder = (view.tag as? YearMonthHolder) ?: YearMonthHolder(view)
            // bind runs only when the holder was last bound to another position.
            if (holder.boundPosition != position) holder.bind(position)
            // The selected-year highlight is set on every call, outside bind, so
            // notifyDataSetChanged moves it.
            view.isActivated = (selectedYear == showYears[position])
            return view
        }

        inner class YearMonthHolder(rootView: View) {
            private val textView: TextView = rootView.findViewById(R.id.tv)
            var boundPosition = -1
            fun bind(position: Int) {
                textView.text = showYears[position].toString()
                boundPosition = position
            }
        }
    }

    /**
     * 年份翻页适配器（类型 0）
     */
    inner class YearPageAdapter : BaseAdapter() {
        /**
         * Always gridSize cells: two arrows around one page of years.
         */
        override fun getCount() = gridSize
        override fun getItem(position: Int) = when (position) {
            0 -> "<<"
            gridSize - 1 -> ">>"
            else -> pageYears[position - 1]
        }
        override fun getItemId(position: Int) = position.toLong()
        override fun isEnabled(position: Int): Boolean {
            // The previous arrow is disabled when the page holds startYear, the next arrow when it
            // holds endYear, and year cells outside startYear..endYear are disabled.
            return when {
                pageYears.contains(startYear) && position == 0 -> false
                pageYears.contains(endYear) && position == gridSize - 1 -> false
                position > 0 && position < gridSize - 1 -> {
                    val year = pageYears[position - 1]
                    startYear <= year && endYear >= year
                }
                else -> super.isEnabled(position)
            }
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: View.inflate(parent.context, R.layout.adapter_year_month, null)
            val holder = (view.tag as? YearPageHolder) ?: YearPageHolder(view)
            if (holder.boundPosition != position) holder.bind(position)
            // Arrow cells are never highlighted.
            if (position == 0 || position == gridSize - 1) {
                view.isActivated = false
            } else {
                view.isActivated = (selectedYear == pageYears[position - 1])
            }
            return view
        }

        inner class YearPageHolder(rootView: View) {
            private val textView: TextView = rootView.findViewById(R.id.tv)
            var boundPosition = -1
            fun bind(position: Int) {
                // Arrows show only a drawable with empty text; the text's enabled state follows
                // the same rules as isEnabled.
                when (position) {
                    0 -> {
                        textView.isEnabled = !pageYears.contains(startYear)
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_year_pre_page_f16, 0, 0, 0)
                    }
                    gridSize - 1 -> {
                        textView.isEnabled = !pageYears.contains(endYear)
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_year_next_page_f16, 0)
                    }
                    else -> {
                        val year = pageYears[position - 1]
                        textView.isEnabled = !(startYear > year || endYear < year)
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    }
                }
                textView.text = if (position == 0 || position == gridSize - 1) {
                    ""
                } else {
                    pageYears[position - 1].toString()
                }
                boundPosition = position
            }
        }
    }

    /**
     * 月份选择适配器
     */
    inner class MonthAdapter : BaseAdapter() {
        /**
         * One cell per entry of months.
         */
        override fun getCount() = months.size
        override fun getItem(position: Int) = months[position]
        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: View.inflate(parent.context, R.layout.adapter_year_month, null)
            val holder = (view.tag as? MonthHolder) ?: MonthHolder(view)
            if (holder.boundPosition != position) holder.bind(position)
            // Highlights the cell whose zero-based position equals selectedMonth.
            view.isActivated = (selectedMonth == position)
            return view
        }

        inner class MonthHolder(rootView: View) {
            private val textView: TextView = rootView.findViewById(R.id.tv)
            var boundPosition = -1
            fun bind(position: Int) {
                textView.text = months[position]
                // Example: bounds 2010-01 and 2025-06 with selectedYear 2025 enable only months 1
                // to 6; selectedYear 2015 enables all twelve.
                textView.isEnabled = (startYear + 1 <= selectedYear && endYear > selectedYear)
                        || (selectedYear == startYear && (position + 1) >= startMonth)
                        || (selectedYear == endYear && (position + 1) <= endMonth)
                boundPosition = position
            }
        }
    }
}
