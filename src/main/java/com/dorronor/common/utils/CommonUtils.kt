/*
 * Shared Kotlin helpers for money and time formatting, lenient string parsing, a dial-confirmation
 * dialog, status bar height, ViewModel lookup, Disposable registration and Glide image loading.
 * The parsers fall back to fixed defaults instead of throwing, and String.timeFormat builds on
 * toLongValue, so an unparsable timestamp is formatted as epoch zero. The three timeFormat
 * overloads share the same pattern and zone handling and return the text "error" when formatting
 * fails.
 */
package com.dorronor.common.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.dorronor.common.viewmodel.BaseViewModel
import com.dorronor.waimai.R

import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun String.moneyFormat() = NumberFormatUtils.getPriceFormat().format(Utils.parseDouble(this))
fun Double.moneyFormat() = NumberFormatUtils.getPriceFormat().format(this)

/**
 * 格式化时间
 */

fun String.timeFormat(pattern: String = "yyyy-MM-dd HH:mm:ss", isMillisecond: Boolean = true): String {

    return try {
        // With isMillisecond false the value counts as seconds: "1700000000" becomes 1700000000000
        // ms; unparsable text becomes 0, the epoch.
        val date: Date = if (isMillisecond) Date(this.toLongValue()) else Date(this.toLongValue() * 1000)
        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        // The zone is fixed at GMT+2 whatever the device zone; the default locale only affects
        // localized fields such as month names.
        sdf.timeZone = TimeZone.getTimeZone("GMT+2:00")
        sdf.format(date)
    } catch (e: Exception) {
        e.printStackTrace()
        "error"
    }
}

fun Long.timeFormat(pattern: String = "yyyy-MM-dd HH:mm:ss", isMillisecond: Boolean = true): String {

    return try {
        // Seconds are scaled by 1000 exactly as in the String overload.
        val date: Date = if (isMillisecond) Date(this) else Date(this * 1000)
        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("GMT+2:00")
        sdf.format(date)
    } catch (e: Exception) {
        e.printStackTrace()
        "error"
    }
}

fun Date.timeFormat(pattern: String = "yyyy-MM-dd HH:mm:ss"): String {

    return try {
        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("GMT+2:00")
        sdf.format(this)
    } catch (e: Exception) {
        e.printStackTrace()
        "error"
    }
}


/**
 * Empty text, decimals such as "12.5" and numbers outside the Long range all give 0.
 */
fun String.toLongValue(): Long {
    return try {
        toLong()
    } catch (e: Exception) {
        0L
    }
}

fun String.toIntValue(): Int {
    return try {
        toInt()
    } catch (e: Exception) {
        0
    }
}

fun String.toDoubleValue(): Double {
    return try {
        toDouble()
    } catch (e: Exception) {
        0.0
    }
}


fun String.toFloatValue(): Float {
    return try {
        toFloat()
    } catch (e: Exception) {
        0f
    }
}


/**
 * Accepts the forms Color.parseColor does, such as "#RRGGBB", "#AARRGGBB" or named colours;
 * anything else falls back to dark grey, unlike parseColor below, which falls back to white.
 */
fun String.toColor(): Int {
    return try {
        Color.parseColor(this)
    } catch (e: Exception) {
        Color.parseColor("#333333")
    }
}


/**
 * 拨打电话的Dialog
 */

fun getCallPhoneDialog(context: Context, phoneNum: String): Dialog {
    // The negative button only closes the dialog, while the positive one starts the dialer first
    // and then closes it.
    val alertDialog = AlertDialog.Builder(context)
        .setMessage(context.getString(R.string.mall_拨打电话fm, phoneNum))
        .setNegativeButton(R.string.mall_cancel) { di, _ -> di.dismiss() }
        .setPositiveButton(R.string.确定, object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, which: Int) {
                callPhone(context, phoneNum)
                di.dismiss()
            }
        })
        .create()
    // Buttons exist only once the dialog is shown, so both are recoloured in onShow.
    alertDialog.setOnShowListener(object : DialogInterface.OnShowListener {
        override fun onShow(di: DialogInterface) {
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(ContextCompat.getColor(context, R.color.mall_color_00A6F0))
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(context, R.color.mall_color_00A6F0))

        }
    })
    return alertDialog
}

fun callPhone(context: Context, phoneNum: String) {
    // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
    val intent = Intent(Intent.ACTION_DIAL)
    val data = Uri.parse("tel:$phoneNum")
    intent.data = data
    // NEW_TASK lets this start from a context that is not an activity.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
    context.startActivity(intent)
}


fun getStatusBarHeight(activity: Activity): Int {
    val rect = Rect();
    val window = activity.window;
    window.decorView.getWindowVisibleDisplayFrame(rect);
    // The top of the visible frame is the space taken by the status bar; before the window is laid
    // out this can be 0.
    return rect.top
}

/**
 * Hands the Disposable to the view model's register, letting one chained call attach a
 * subscription.
 */
fun <T : BaseViewModel> Disposable.register(baseViewModel: T) {
    baseViewModel.register(this)
}


/**
 * Activity scope: every caller holding the same activity gets the same instance.
 */
fun <T : BaseViewModel> FragmentActivity.obtainViewModel(viewModelClass: Class<T>) =
    ViewModelProviders.of(this).get(viewModelClass)


/**
 * Fragment scope: the instance lives only as long as this fragment.
 */
fun <T : BaseViewModel> Fragment.obtainViewModel(viewModelClass: Class<T>): T =
    ViewModelProviders.of(this).get(viewModelClass)


fun String.parseColor(): Int {
    return try {
        Color.parseColor(this)
    } catch (e: Exception) {
        Color.WHITE
    }
}


/**
 * 加载图片
 */
fun ImageView.loadImage(imageUrl: String) {
    // Decodes as a Bitmap instead of a Drawable, so animated images show as a still frame.
    Glide.with(context).asBitmap().load(imageUrl).into(this)
}
