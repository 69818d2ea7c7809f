package cn.valririo.www.valririo_pos_android_new.activity.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.customer.CustomerActions
import app.vallador.SettingsStore
import cn.valririo.www.valririo_pos_android_new.activity.main.new_design.BarMenuAdapter
import cn.valririo.www.valririo_pos_android_new.activity.main.quick_product.QuickCashSearchFragmentNew
import cn.valririo.www.valririo_pos_android_new.activity.setting.SettingPages
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment

/**
 * The sale screen's search area: the bar at the top (logo, the menus of MainSearchBarMenu, mode,
 * settings and help), the keyword area, the quick-cash panel beside it (mini layout) and the cart with
 * its checkout button.
 */
class MainSearchFragment : BaseFragment() {

    lateinit var mainBarLl: LinearLayout
    lateinit var logo_iv: ImageView
    lateinit var proLl: LinearLayout
    lateinit var proLeftIv: ImageView
    lateinit var proTv: TextView
    lateinit var proRightIv: ImageView
    lateinit var logoDv: View
    lateinit var menu_rv: RecyclerView
    lateinit var modeTv: TextView
    lateinit var modeNoCodeIb: ImageButton
    lateinit var mode_no_barcode_line: View
    lateinit var mode_no_barcode_ib: ImageButton
    lateinit var setting_tv: TextView
    lateinit var helpTv: TextView
    lateinit var keyword_ll: LinearLayout
    lateinit var quick_cash_dv: View
    lateinit var quick_cash_fl: FrameLayout
    lateinit var cartRl: RelativeLayout
    lateinit var checkoutActionTv: TextView

    /** The bar's menus (set by setBarMenu). */
    lateinit var barMenuAdapter: BarMenuAdapter

    /** A short sideways shake that draws the eye to a bar menu (shakeSync). */
    lateinit var shakeAnimation: Animation

    /** The widths of the keyword and cart areas before the quick-cash panel narrowed them. */
    private var keywordWidth = 0
    private var cartWidth = 0

    /** A narrow screen (under 1024dp wide): the quick-cash panel opens inline beside the keyword area. */
    val isMiniLayout: Boolean
        get() = resources.configuration.screenWidthDp < 1024

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_main_search, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainBarLl = view.findViewById(R.id.main_bar_ll)
        logo_iv = view.findViewById(R.id.logo_iv)
        proLl = view.findViewById(R.id.pro_ll)
        proLeftIv = view.findViewById(R.id.pro_left_iv)
        proTv = view.findViewById(R.id.pro_tv)
        proRightIv = view.findViewById(R.id.pro_right_iv)
        logoDv = view.findViewById(R.id.logo_dv)
        menu_rv = view.findViewById(R.id.menu_rv)
        modeTv = view.findViewById(R.id.mode_tv)
        modeNoCodeIb = view.findViewById(R.id.mode_no_code_ib)
        mode_no_barcode_line = view.findViewById(R.id.mode_no_barcode_line)
        mode_no_barcode_ib = view.findViewById(R.id.mode_no_barcode_ib)
        setting_tv = view.findViewById(R.id.setting_tv)
        helpTv = view.findViewById(R.id.help_tv)
        // The bar's settings entry (menu code 4) lists the till's setting pages.
        setting_tv.setOnClickListener { SettingPages.show(this) }
        keyword_ll = view.findViewById(R.id.keyword_ll)
        quick_cash_dv = view.findViewById(R.id.quick_cash_dv)
        quick_cash_fl = view.findViewById(R.id.quick_cash_fl)
        cartRl = view.findViewById(R.id.cart_rl)
        checkoutActionTv = view.findViewById(R.id.checkout_action_tv)
        keywordWidth = keyword_ll.layoutParams.width
        cartWidth = cartRl.layoutParams.width

        shakeAnimation = TranslateAnimation(0f, 10f, 0f, 0f)
        shakeAnimation.interpolator = CycleInterpolator(5f)
        shakeAnimation.duration = 1000

        checkoutActionTv.setText(if (SettingsStore.isWholesaleMode()) R.string.wholesale else R.string.pay)
        // The cart's pay button opens the pay screen of the sale over the search area.
        checkoutActionTv.setOnClickListener { (requireActivity() as MainActivity).openFragment(CustomerActions.createPaymentFragment(false)) }
        setBarMenu()
        // The product area (categories and product grid) in the keyword area, the sale's lines in the cart above its pay button.
        if (childFragmentManager.findFragmentById(R.id.sell_fl) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.sell_fl, SellFragment())
                .replace(R.id.sale_fl, MainSellFragment())
                .commitAllowingStateLoss()
        }
    }

    /** A dimension resource in whole pixels. */
    fun getDimensionPx(resId: Int): Int = resources.getDimensionPixelSize(resId)

    /** Shows the quick-cash search in its panel beside the keyword area. */
    fun showQuickCashSearch() {
        childFragmentManager.beginTransaction()
            .replace(R.id.quick_cash_fl, QuickCashSearchFragmentNew.getFragment(), QUICK_CASH_TAG)
            .commitAllowingStateLoss()
    }

    /** Closes the quick-cash panel and gives the keyword and cart areas their widths back. */
    fun hideQuickCashSearch() {
        val fragment = childFragmentManager.findFragmentByTag(QUICK_CASH_TAG)
        if (fragment != null) {
            childFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        quick_cash_fl.visibility = View.GONE
        quick_cash_dv.visibility = View.GONE
        val keywordLp = keyword_ll.layoutParams as LinearLayout.LayoutParams
        keywordLp.width = keywordWidth
        keyword_ll.layoutParams = keywordLp
        val cartLp = cartRl.layoutParams as LinearLayout.LayoutParams
        cartLp.width = cartWidth
        cartRl.layoutParams = cartLp
    }

    companion object {
        private const val QUICK_CASH_TAG = "quickCashSearch"
    }
}
