/*
 * Shows a full-screen bottom sheet where the user picks how to pay an order, then hands that
 * choice back through OnPaymentListener. The selection is held only in the isSelected flags of the
 * row icons. onCreate sets the starting flags, and onClick changes them through the single-mode or
 * multiple-mode handler. changeTextStatus redraws each row's amount tip from the flags. On
 * confirm, checkValide and getPayCode read the flags to build the JSON passed to onPayment.
 */
package com.dorronor.waimai.dialog

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding2.view.RxView
import com.dorronor.common.utils.NumberFormatUtils
import com.dorronor.waimai.R
import com.orhanobut.hawk.Hawk

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

/**
 * orderAmount and balance are fixed when the dialog is built, and no code here reassigns the mode
 * taken from them.
 */
class PaymentDialog(
        val mContext: Context,
        val orderId: String,
        private val orderAmount: Double,
        private val balance: Double,
        var onPaymentListener: OnPaymentListener? = null
) : BottomSheetDialog(mContext, R.style.Dialog), View.OnClickListener {
    /**
     * Stays null when the layout has no design_bottom_sheet frame; onStart then leaves the sheet
     * behaviour untouched.
     */
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * Example: a balance of 50 against an order of 30 gives single mode, where only one method may
     * be picked. A balance of 20 against 30 gives multiple mode, where the balance can pay part
     * and another method pays the rest.
     */
    private var singleSelectMode: Boolean = balance >= orderAmount
    /**
     * Kept so onDetachedFromWindow can dispose the confirm-button subscription.
     */
    private var clickDisposable: Disposable? = null
    /**
     * Assigned only when confirm passes validation; because it is lateinit, reading it earlier
     * throws.
     */
    lateinit var code: String
    /**
     * Set from outside the dialog; while it is empty, card_id is left out of the payment JSON.
     */
    var creditCardId: String = ""
    private val TAG = PaymentDialog::class.java.simpleName

    companion object {
        /**
         * getPayCode also returns this as the code for the credit-card row.
         */
        val STRIPE = "stripe"
    }

    interface OnPaymentListener {
        /**
         * paymentParam is the JSON string built on confirm, and code is the same value as its code
         * field.
         */
        fun onPayment(paymentParam: String, code: String)
        /**
         * Called with "credit_card" each time the credit-card row is tapped, in either mode.
         */
        fun goActivity(flag: String)
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_payment_layout)
        var bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            mBehavior = BottomSheetBehavior.from<FrameLayout>(bottomSheet)
        }
        var params = window?.attributes
        // The dialog window fills the screen in both directions.
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height =  ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
        // Click handlers are wired before the starting flags are set, and changeTextStatus runs
        // only after the flags are final, so the first tips match the initial selection.
        initClickEvent()
        findViewById<TextView>(R.id.tvTitle).let {
            val content = SpannableStringBuilder()
            content.append(mContext.getString(R.string.应支付金额))
            content.append(NumberFormatUtils.getInstance().format(orderAmount), ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_FF725C)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            it.setText(content)
        }
        // In multiple mode both the balance and Ali start selected: the balance covers what it can
        // and Ali covers the rest.
        if (singleSelectMode) {
            findViewById<ImageView>(R.id.ivMoney).let {
                it.isSelected = true
            }
        } else {
            findViewById<ImageView>(R.id.ivMoney).let {
                it.isSelected = true
            }
            findViewById<ImageView>(R.id.ivAli).let {
                it.isSelected = true
            }
        }
        // With no balance, the balance icon is deselected and its row disabled, overriding
        // whatever the mode logic above chose.
        if (balance <= 0) {
            findViewById<ImageView>(R.id.ivMoney).let {
                it.isSelected = false
            }

            findViewById<ConstraintLayout>(R.id.clMoney).let {
                it.isEnabled = false
            }
        }
        // The selector drawable for the balance icon depends on the mode.
        findViewById<ImageView>(R.id.ivMoney).let {
            if (singleSelectMode) {
                it.setBackgroundResource(R.drawable.btn_dx_selector)
            } else {
                it.setBackgroundResource(R.drawable.btn_fx_selector)
            }
        }
        changeTextStatus()
        // The friend row is shown only when the value stored in Hawk under wxFriend equals "1";
        // any other value, including a missing one, hides it.
        if (("1" == Hawk.get<String>("wxFriend"))) {
            findViewById<ConstraintLayout>(R.id.clWechatFriend).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.clWechatFriend).visibility = View.GONE
        }
    }

    // AppCompatDialog's lookup is nullable; every view looked up here is in the layout.
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id)!!

    /**
     * Every payment row shares this dialog's onClick; only close and confirm have their own
     * handlers.
     */
    private fun initClickEvent() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<ConstraintLayout>(R.id.clMoney).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.clAli).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.clWechat).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.clWechatFriend).setOnClickListener(this)
        // 信用卡
        findViewById<ConstraintLayout>(R.id.cl_xyk).setOnClickListener(this)
        // paypal
        findViewById<LinearLayout>(R.id.ll_paypal).setOnClickListener(this)

        // throttleFirst lets through one tap per second and drops the rest. The filter then drops
        // any tap whose selection fails checkValide, so a quick double tap triggers onPayment at
        // most once.
        clickDisposable = RxView.clicks(findViewById<Button>(R.id.btConfirm))
                .throttleFirst(1, TimeUnit.SECONDS)
                .filter {
                    checkValide()
                }
                .subscribe {
                    code = getPayCode()
                    val rootJson = JSONObject()
                    try {
                        rootJson.put("order_id", this.orderId)
                        rootJson.put("code", code)
                        // card_id is sent whenever creditCardId is non-empty, whatever method is
                        // chosen.
                        if(!TextUtils.isEmpty(this.creditCardId)){
                            Log.d("jyw","传递给后台的card_id =="+this.creditCardId)
                            rootJson.put("card_id", this.creditCardId)
                        }

                        // use_money is added only in multiple mode, as 1 when the balance icon is
                        // selected and 0 otherwise; in single mode the code alone says whether the
                        // balance pays.
                        if (!singleSelectMode) {
                            rootJson.put("use_money", if (findViewById<ImageView>(R.id.ivMoney).isSelected) 1 else 0)
                        }
                        // Clearing the listener first means a dismiss listener set on this dialog
                        // does not also run for the dismiss that follows a confirmed payment.
                        setOnDismissListener(null)
                        onPaymentListener?.onPayment(rootJson.toString(), code)
                        dismiss()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing here ends the RxView subscription on the confirm button once the window is
        // gone.
        clickDisposable?.takeIf { !it.isDisposed }?.dispose()
    }



    /**
     * Rows are checked in a fixed order and the first selected one wins. If none of the checked
     * rows is selected, the result is "friend", which is also what the friend row yields since it
     * has no check of its own. Example: in multiple mode with the balance and WeChat selected, the
     * balance is skipped and the result is "StripeWxpay".
     */
    private fun getPayCode(): String {
        if (singleSelectMode) {
            if (findViewById<ImageView>(R.id.ivMoney).isSelected) {
                return "money"
            } else if (findViewById<ImageView>(R.id.ivAli).isSelected) {
                return "StripeAlipay"
            } else if(findViewById<ImageView>(R.id.iv_xyk).isSelected) {
                return STRIPE
            }else if (findViewById<ImageView>(R.id.ivWechat).isSelected){
                return "StripeWxpay"
            }else if(findViewById<ImageView>(R.id.iv_paypal_selector).isSelected){
                return "paypal"
            }
            return "friend"
        } else {
            if (findViewById<ImageView>(R.id.ivAli).isSelected) {
                return "StripeAlipay"
            } else if (findViewById<ImageView>(R.id.iv_xyk).isSelected) {
                return STRIPE
            }else if (findViewById<ImageView>(R.id.ivWechat).isSelected){
                return "StripeWxpay"
            }else if(findViewById<ImageView>(R.id.iv_paypal_selector).isSelected){
                return "paypal"
            }

            return "friend"
        }
    }

    /**
     * A chain of XORs is true when an odd number of flags are set, so one selected method passes
     * and none fails. In single mode the balance counts as a method. In multiple mode it is left
     * out, so the balance plus one other method still leaves exactly one set flag among those
     * checked. PayPal is folded in last in both modes.
     */
    private fun checkValide(): Boolean {
        val othersXor = if (singleSelectMode) {
            findViewById<ImageView>(R.id.ivMoney).isSelected.xor(
                    findViewById<ImageView>(R.id.ivAli).isSelected).xor(
                            findViewById<ImageView>(R.id.ivWechat).isSelected).xor(
                                    findViewById<ImageView>(R.id.ivWechatFriend).isSelected).xor(
                    findViewById<ImageView>(R.id.iv_xyk).isSelected)
        // 余额、 支付宝、 微信 、微信好友 、信用卡 五种支付方式进行比较
        } else {
            findViewById<ImageView>(R.id.ivAli).isSelected.xor(
                    findViewById<ImageView>(R.id.ivWechat).isSelected).xor(
                            findViewById<ImageView>(R.id.ivWechatFriend).isSelected).xor(
                    findViewById<ImageView>(R.id.iv_xyk).isSelected)
        }

        return othersXor.xor(findViewById<ImageView>(R.id.iv_paypal_selector).isSelected)
    }




    /**
     * Skipping the collapsed state and expanding here makes the sheet open fully and go straight
     * from expanded to hidden when dragged down.
     */
    override fun onStart() {
        super.onStart()
        mBehavior?.let{
            it.skipCollapsed = true
            it.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }


    /**
     * The mode handler updates the flags and tips first; a tap on the credit-card row then also
     * calls goActivity.
     */
    override fun onClick(v: View) {
        if (singleSelectMode) {
            changeSelectStatusForSingleMode(v)
        } else {
            changeSelectStatusForMultipleMode(v)
        }
        when(v.id){
            R.id.cl_xyk -> {
                Log.d(TAG, "跳转到信用卡选择页面")
                this.onPaymentListener?.goActivity("credit_card")
            }
        }
    }

    /**
     * Each flag is set by comparing its row id with the tapped id, so exactly one listed icon ends
     * up selected, and tapping an already selected row keeps it selected.
     */
    private fun changeSelectStatusForSingleMode(v: View) {
        findViewById<ImageView>(R.id.ivMoney).isSelected = v.id == R.id.clMoney
        findViewById<ImageView>(R.id.ivAli).isSelected = v.id == R.id.clAli
        findViewById<ImageView>(R.id.ivWechat).isSelected = v.id == R.id.clWechat
        // 微信好友
        findViewById<ImageView>(R.id.ivWechatFriend).isSelected = v.id == R.id.clWechatFriend
        findViewById<ImageView>(R.id.iv_xyk).isSelected = v.id == R.id.cl_xyk
        // paypal
        findViewById<ImageView>(R.id.iv_paypal_selector).isSelected = v.id == R.id.ll_paypal

        changeTextStatus()
    }

    /**
     * The balance toggles on its own. Any other row clears the remaining non-balance rows, and
     * tapping a row that is already selected returns early without redrawing the tips.
     */
    private fun changeSelectStatusForMultipleMode(v: View) {
        when (v.id) {
            R.id.clMoney -> {
                findViewById<ImageView>(R.id.ivMoney).isSelected = !findViewById<ImageView>(R.id.ivMoney).isSelected
                // Turning the balance on or off falls back to the Ali row when no other method is
                // selected.
                if (!findViewById<ImageView>(R.id.ivAli).isSelected && !findViewById<ImageView>(R.id.ivWechat).isSelected && !findViewById<ImageView>(R.id.iv_xyk).isSelected && !findViewById<ImageView>(R.id.iv_paypal_selector).isSelected) { //一旦取消选中余额事，检测四种支付方式有没有选择中一种
                    findViewById<ImageView>(R.id.ivAli).isSelected = true
                    // The friend flag is cleared as well, so this fallback leaves Ali as the only
                    // selected non-balance method.
                    findViewById<ImageView>(R.id.ivWechatFriend).isSelected = false
                }
                changeTextStatus()
            }
            R.id.clAli -> {//点击后无反应（有一个已被选中,保持原状）
                if (findViewById<ImageView>(R.id.ivAli).isSelected) return
                findViewById<ImageView>(R.id.ivAli).isSelected = true
                findViewById<ImageView>(R.id.ivWechat).isSelected = false
                findViewById<ImageView>(R.id.ivWechatFriend).isSelected = false
                findViewById<ImageView>(R.id.iv_xyk).isSelected = false
                findViewById<ImageView>(R.id.iv_paypal_selector).isSelected = false
                changeTextStatus()
            }
            R.id.clWechat -> {
                if (findViewById<ImageView>(R.id.ivWechat).isSelected) return
                findViewById<ImageView>(R.id.ivWechat).isSelected = true
                findViewById<ImageView>(R.id.ivAli).isSelected = false
                findViewById<ImageView>(R.id.ivWechatFriend).isSelected = false
                findViewById<ImageView>(R.id.iv_xyk).isSelected = false
                findViewById<ImageView>(R.id.iv_paypal_selector).isSelected = false
                changeTextStatus()
            }
            R.id.clWechatFriend -> {
                if (findViewById<ImageView>(R.id.ivWechatFriend).isSelected) return
                findViewById<ImageView>(R.id.ivWechatFriend).isSelected = true
                findViewById<ImageView>(R.id.ivAli).isSelected = false
                findViewById<ImageView>(R.id.ivWechat).isSelected = false
                findViewById<ImageView>(R.id.iv_xyk).isSelected = false
                findViewById<ImageView>(R.id.iv_paypal_selector).isSelected = false
                // The friend flag was set just above, so this branch always runs and choosing the
                // friend row also deselects the balance.
                if(findViewById<ImageView>(R.id.ivWechatFriend).isSelected){
                    //如果选择微信好友，余额为0
                    findViewById<ImageView>(R.id.ivMoney).isSelected = false
                }
                changeTextStatus()
            }
            // 信用卡选中
            R.id.cl_xyk ->{
                // Unlike the other rows there is no early return here, so tapping an already
                // selected credit-card row still redraws the tips, and onClick calls goActivity
                // again.
                findViewById<ImageView>(R.id.iv_xyk).isSelected = true
                findViewById<ImageView>(R.id.ivAli).isSelected = false
                findViewById<ImageView>(R.id.ivWechatFriend).isSelected = false
                findViewById<ImageView>(R.id.ivWechat).isSelected = false
                findViewById<ImageView>(R.id.iv_paypal_selector).isSelected = false
                changeTextStatus()
            }

            // paypal
            R.id.ll_paypal ->{
                if (findViewById<ImageView>(R.id.iv_paypal_selector).isSelected) return
                findViewById<ImageView>(R.id.iv_paypal_selector).isSelected = true
                findViewById<ImageView>(R.id.ivAli).isSelected = false
                findViewById<ImageView>(R.id.ivWechatFriend).isSelected = false
                findViewById<ImageView>(R.id.ivWechat).isSelected = false
                findViewById<ImageView>(R.id.iv_xyk).isSelected = false
                changeTextStatus()
            }
        }
    }


    /**
     * Only selected rows get a tip, and every other tip is set to an empty string so text from the
     * previous choice disappears. In single mode each selected row shows the full order amount;
     * the friend row has no tip view here.
     */
    private fun changeTextStatus() {
        if (singleSelectMode) {
            val singleStr = mContext.getString(R.string.pay_tip_format, NumberFormatUtils.getInstance().format(orderAmount))
            findViewById<TextView>(R.id.tvMoneyTip).text = if (findViewById<ImageView>(R.id.ivMoney).isSelected) singleStr else ""
            findViewById<TextView>(R.id.tvAliTip).text = if (findViewById<ImageView>(R.id.ivAli).isSelected) singleStr else ""
            findViewById<TextView>(R.id.tvWechatTip).text = if (findViewById<ImageView>(R.id.ivWechat).isSelected) singleStr else ""
            // 信用卡
            findViewById<TextView>(R.id.tvXykTip).text = if (findViewById<ImageView>(R.id.iv_xyk).isSelected) singleStr else ""
            // paypal
            findViewById<TextView>(R.id.tv_paypal_discount).text = if (findViewById<ImageView>(R.id.iv_paypal_selector).isSelected) singleStr else ""
        } else {
            val moneyTip = getMoneyTip()
            findViewById<TextView>(R.id.tvMoneyTip).text = moneyTip
            // Example: an order of 30 and a balance of 20, with the balance selected, gives other
            // = 10, shown through pay_tip_format2. With the balance off, the full 30 goes through
            // pay_tip_format.
            var other = if (findViewById<ImageView>(R.id.ivMoney).isSelected) orderAmount - balance else orderAmount
            var resId = if (!findViewById<ImageView>(R.id.ivMoney).isSelected) R.string.pay_tip_format else R.string.pay_tip_format2
            val toolTip = mContext.getString(resId, NumberFormatUtils.getInstance().format(other))
            findViewById<TextView>(R.id.tvAliTip).text = if (findViewById<ImageView>(R.id.ivAli).isSelected) toolTip else ""
            findViewById<TextView>(R.id.tvWechatTip).text = if (findViewById<ImageView>(R.id.ivWechat).isSelected) toolTip else ""
            // 信用卡
            findViewById<TextView>(R.id.tvXykTip).text = if (findViewById<ImageView>(R.id.iv_xyk).isSelected) toolTip else ""
            // paypal
            findViewById<TextView>(R.id.tv_paypal_discount).text = if (findViewById<ImageView>(R.id.iv_paypal_selector).isSelected) toolTip else ""

        }
    }

    /**
     * When the balance is selected, colours the balance text and everything after it in the
     * formatted tip; otherwise returns an empty span.
     */
    private fun getMoneyTip(): SpannableString {
        if (findViewById<ImageView>(R.id.ivMoney).isSelected) {
            val balanceText = NumberFormatUtils.getInstance().format(balance)
            var moneyTip = mContext.getString(R.string.pay_tip_format3, balanceText)
            var moneyTipSpan = SpannableString(moneyTip);
            val indexOf = moneyTip.indexOf(balanceText)
            // If the balance text is at index 0 or is not found, the tip is left uncoloured.
            if (indexOf > 0) {
                moneyTipSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_FF725C)), indexOf, moneyTipSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return moneyTipSpan
        } else {
            return SpannableString("")
        }
    }

}
