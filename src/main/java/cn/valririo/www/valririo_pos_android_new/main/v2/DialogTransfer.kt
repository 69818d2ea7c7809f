/*
 * Shows the stock transfer dialog for one production order item: it loads the stores' required
 * quantities and their stock, lets the user edit, add and remove store rows, and posts the result.
 * The caller sets orderProduct and workSheet before the dialog is shown, because onCreate reads
 * them to pick the button visibility and build both requests. The two loads run side by side: the
 * required list fills transferRequired and builds the adapter, and the stock list fills
 * storeStocks for the store picker. Every edit changes transferRequiredItemResponseDTOList in
 * place, and submitTransfer serializes that same list.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.kds.BaseDialog

import cn.valririo.www.mo.kdsV2Process.ProcessOrderProductDTO
import cn.valririo.www.mo.process.v1.WorkSheet
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.StoreProductStockResponseDTO
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.TransferRequiredItemResponseDTO
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.TransferRequiredResponseDTO
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder

import com.google.gson.reflect.TypeToken

import java.math.BigDecimal

import org.json.JSONArray
import org.json.JSONObject

import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds

class DialogTransfer(context: Context) : BaseDialog(context, R.style.customerDialog) {

  /**
   * Assigned only in setupTransferViews, once the required list has arrived, so other code checks
   * isInitialized before it uses it.
   */
  private lateinit var adapter: CommonRecyclerViewAdapter<TransferRequiredItemResponseDTO>

  /**
   * 要货数据
   */
  var transferRequired: TransferRequiredResponseDTO? = null

  /**
   * 点击的商品
   */
  var orderProduct: ProcessOrderProductDTO? = null

  /**
   * 订单信息
   */
  var workSheet: WorkSheet? = null

  /**
   * Filled by the stock request in loadTransferData, and its order matches the names shown by the
   * store picker, so a picked position indexes straight into it.
   */
  val storeStocks = ArrayList<StoreProductStockResponseDTO>()

  /**
   * 提交调拨
   */
  private fun submitTransfer() {
    // With no rows there is nothing to send, so it returns without any message.
    if (transferRequired?.transferRequiredItemResponseDTOList.isNullOrEmpty()) {
      return
    }
    //总我按确定之前，判断一下调拨的数量是否为大于0
    if (transferRequired?.transferRequiredItemResponseDTOList?.all { it.transferQuantity != null && it.transferQuantity > BigDecimal.ZERO } != true) {
      toast(context.getString(R.string.transfer_qty_no_input))
      return
    } else {
      // The list is turned into JSON by Gson and then wrapped in a JSONArray, so the body holds a
      // real array and not a quoted string.
      val postBody = JSONObject().apply {
        put("orderUid", orderProduct?.erpProductionProcessOrderUid)
        put("orderItemUid", orderProduct?.orderItemUid)
        put(
          "transferRequiredItemResponseDTOList", JSONArray(
            GsonUtil.gson().toJson(
              transferRequired?.transferRequiredItemResponseDTOList,
              object : TypeToken<List<TransferRequiredItemResponseDTO>>() {}.type
            )
          )
        )
      }
      HttpRequest.getInstance()
        .requestJSONObject(
          this, "/cloud-erp/erpProcessFlow/transferStore", postBody,
          object : HttpCallBack<ArrayList<TransferRequiredResponseDTO>>() {
            override fun onSuccess(datas: ArrayList<TransferRequiredResponseDTO>) {
              toast("调拨成功")
              //成功后关掉弹窗
              forwardResult(Intent().putExtra("result", datas))
              dismiss()
            }

            override fun onFail(msg: String) {

            }
          },
          "调拨中..."
        )
    }
  }

  private fun showStoreSelector() {
    // The stock request may not have returned yet, or may have returned nothing. Either way the
    // picker is not opened.
    if (storeStocks.isEmpty()) {
      toastRes(R.string.transfer_store_null)
      return
    }
    val dialog = DialogCommonListSelector.create(context)
    val storeNames = mutableListOf<String>()
    // Names are added in storeStocks order, so position i in the picker is storeStocks[i].
    storeStocks.forEach { value ->
      storeNames.add(value.storeName)
    }
    dialog?.items = ArrayList(storeNames)
    dialog?.title = context.getString(R.string.add_transfer_store)
    dialog?.show()
    val listener: BaseDialog.DialogListener = object : BaseDialog.DialogListener {
      override fun onResult(data: Intent?) {
        // If the extra is missing this falls back to 0, the first store. getOrNull ignores a
        // position outside the list.
        val index = data?.getIntExtra("selectPosition", 0)
        val store = storeStocks.getOrNull(index!!)
        if (store != null) {
          // The new row copies the store's id, name and stock and takes the unit from the product.
          // The same store can be added again as a second row.
          val dto = TransferRequiredItemResponseDTO().apply {
            storeUserId = store.storeId
            storeName = store.storeName
            storeStock = store.stock
            unitName = orderProduct?.productUnitName
          }
          // This adds to the same list the adapter shows, so it appears after the refresh. The
          // adapter is only assigned in setupTransferViews, so the refresh is skipped until the
          // transfer list has loaded.
          transferRequired?.transferRequiredItemResponseDTOList?.add(dto)
          if (::adapter.isInitialized) adapter.notifyDataSetChanged()
        }
      }

      override fun onCancel() {
      }
    }
    dialog?.setListener(listener)
  }

  /**
   * Fires both requests at once with no ordering between them. Only the first one passes a loading
   * text.
   */
  private fun loadTransferData() {
    //门店要货数据
    var postBody = JSONObject().apply {
      put("orderUid", orderProduct?.erpProductionProcessOrderUid)
      put("orderItemUid", orderProduct?.orderItemUid)
    }
    HttpRequest.getInstance().requestJSONObject(
      this, "/cloud-erp/erpProcessFlow/getTransferRequiredList", postBody,
      object : HttpCallBack<TransferRequiredResponseDTO>() {
        override fun onSuccess(tf: TransferRequiredResponseDTO?) {
          transferRequired = tf
          setupTransferViews()
        }

        override fun onFail(msg: String) {

        }
      }, "获取要货列表..."
    )

    //获取门店库存
    postBody = JSONObject().apply {
      put("productUid", orderProduct?.productUid)
      put("productUnitName", orderProduct?.productUnitName)
    }
    HttpRequest.getInstance().requestJSONObject(
      this, "/cloud-erp/product/getStoreProductStock", postBody,
      object : HttpCallBack<ArrayList<StoreProductStockResponseDTO>>() {
        override fun onSuccess(dataList: ArrayList<StoreProductStockResponseDTO>?) {
          storeStocks.clear()
          // A null list leaves storeStocks empty, so the picker then shows the "no store" toast.
          dataList?.let { storeStocks.addAll(it) }
        }

        override fun onFail(msg: String) {}
      }
    )
  }

  private fun initClickListeners() {

    findViewById<Button>(ViewIds.cancel_btn).setOnClickListener {
      dismiss()
    }
    findViewById<Button>(ViewIds.commit_btn).setOnClickListener {
      submitTransfer()
    }
    findViewById<LinearLayout>(ViewIds.add_store_btn).setOnClickListener {
      showStoreSelector()
    }
  }

  private fun setupTransferViews() {
    // Each quantity in the message gets the product unit appended. For example, 12 and 3 with unit
    // "pcs" become "12pcs" and "3pcs".
    findViewById<TextView>(ViewIds.product_name_tv).text = orderProduct?.productName
    findViewById<TextView>(ViewIds.transfer_qty_msg_tv).text =
      context.getString(
        R.string.transfer_qty_msg, "${
          DecimalUtil.format(
            transferRequired?.actualProductionQuantity
          )
        }${orderProduct?.productUnitName}", "${
          DecimalUtil.format(
            transferRequired?.remainingQuantity
          )
        }${orderProduct?.productUnitName}"
      )

    //调拨刚进来的时候，给默认调拨数量赋值，需要调拨几个就默认调拨几个
    transferRequired?.transferRequiredItemResponseDTOList?.forEach { value ->
      value.transferQuantity = value.requiredQuantity
    }
    // Each row starts with a transfer quantity equal to its required quantity. For example, a
    // store that needs 5 starts with 5 to transfer, so a submit with no edits sends exactly what
    // was requested.
    adapter = object : CommonRecyclerViewAdapter<TransferRequiredItemResponseDTO>(
      context, transferRequired?.transferRequiredItemResponseDTOList, R.layout.adapter_transfer_item
    ) {
      override fun convert(
        holder: ViewHolder,
        item: TransferRequiredItemResponseDTO,
        position: Int,
      ) {
        // Row numbers count from 1 and are recomputed on every rebind, so they close up after a
        // delete.
        holder.setText(R.id.no_tv, (position + 1).toString())
        holder.setText(R.id.store_name_tv, item.storeName)
        holder.setText(R.id.store_stock_tv, DecimalUtil.format(item.storeStock))
        holder.setText(R.id.unit_tv, item.unitName)
        holder.setText(R.id.qty_tv, DecimalUtil.format(item.requiredQuantity))
        holder.setText(R.id.transfer_qty_tv, DecimalUtil.format(item.transferQuantity))

        holder.setVisible(R.id.date_time_tv, View.GONE)
        holder.setOnClickListener(R.id.del_tv, View.OnClickListener {
          // The position was captured when this row was bound. notifyDataSetChanged rebinds every
          // row, so later clicks use the updated positions.
          transferRequired?.transferRequiredItemResponseDTOList?.removeAt(position)
          notifyDataSetChanged()
        })
        //设置调拨数量点击事件，弹出数字键盘
        val transQtyTv = holder.getView(R.id.transfer_qty_tv) as TextView
        transQtyTv.setBackgroundResource(R.drawable.v2_bg_gray_line_radius8)
        transQtyTv.setOnClickListener(View.OnClickListener {
          // The keypad writes straight into the TextView. The value is read back only when the
          // keypad closes.
          val dialog = NumberKeypadDialog(transQtyTv)
          dialog.setInputType(0)
          //设置键盘关闭的回调
          dialog.setDismissListener(object : NumberKeypadDialog.DismissListener {
            override fun onDismiss() {
              //键盘关闭，将键盘中输入的值赋予transferQuantity
              transferRequired?.transferRequiredItemResponseDTOList?.getOrNull(position)?.transferQuantity =
                DecimalUtil.parse(transQtyTv.text.toString())
              //调完之后应该更新数据
              notifyDataSetChanged()
            }
          })
          dialog.show()
        })
      }
    }
    findViewById<RecyclerView>(ViewIds.transfer_store_rv).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    findViewById<RecyclerView>(ViewIds.transfer_store_rv).adapter = adapter
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.dialog_transfer)

    applyDialogLayout(this)

    // Order type 0 hides the add-store button. When workSheet is null the comparison is false, so
    // the button stays visible.
    findViewById<LinearLayout>(ViewIds.add_store_btn).visibility =
      if (workSheet?.orderType == 0) View.GONE else View.VISIBLE

    initClickListeners()

    // Runs after the listeners are attached. The list views fill in only when the required-list
    // request succeeds, and a failed request leaves them empty.
    loadTransferData()
  }

  companion object {
    /**
     * Returns null when there is no context, so callers use safe calls on the result.
     */
    fun newInstance(ctx: Context?): DialogTransfer? {
      return ctx?.let { DialogTransfer(it) }
    }
  }
}
