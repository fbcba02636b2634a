/*
 * Collects a phone number and an international dialing code, asks the activity-scoped
 * ValidateCodeViewModel to send an SMS validation code, and moves to the code-entry screen once
 * sending succeeds. The fragment only writes inputs to the view model and reacts to three of its
 * LiveData values, all observed with the view lifecycle. The code list builds the country-code
 * popup, and a pick from that popup writes back into internationalCode, whose observer refreshes
 * the label. initObserver runs only after codeViewModel has been assigned.
 */
package com.dorronor.common.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.Navigation

import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.R
import com.dorronor.waimai.model.NationalCodeBean

import kotlinx.android.synthetic.main.fragment_we_chat_bind.*

class WeChatBindFragment : Fragment() {

    // Assigned in onActivityCreated; touching it earlier throws because it is lateinit.
    private lateinit var codeViewModel: ValidateCodeViewModel
    // Stays null until a non-empty code list arrives, so taps on the code label do nothing before
    // that.
    private var mPopupMenu: PopupMenu? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_we_chat_bind, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity rather than this fragment, so its values outlive this view and
        // are shared with other fragments of the same activity.
        codeViewModel = activity!!.obtainViewModel(ValidateCodeViewModel::class.java)
        initObserver()

        etPhoneNum.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Enabled from eight characters on: "1234567" keeps the button disabled, while
                // "12345678" enables it; null counts as empty.
                tvGetValidateCode.isEnabled = s != null && s.length >= 8
                if (s != null && s.length > 0) {
                    ivCleanPhoneNum.visibility = View.VISIBLE

                } else {
                    ivCleanPhoneNum.visibility = View.INVISIBLE
                }
            }
        })
        tvGetValidateCode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Code and number are joined with a hyphen, so code "44" and number "12345678"
                // send "44-12345678"; with no code set yet the template inserts "null".
                codeViewModel.getValidateCode(
                    "${codeViewModel.internationalCode.value}-${etPhoneNum.text.toString()}"
                )
            }
        })
        title_tv.setText(R.string.微信绑定)
        back_iv.setOnClickListener { Navigation.findNavController(it).navigateUp() }
        tvInternationalCode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Safe call, because the menu exists only after the code list has loaded.
                mPopupMenu?.show()
            }
        })

    }

    private fun initObserver() {
        codeViewModel.internationalCode.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(t: String?) {
                // The stored code has no plus sign; one is added only for display.
                tvInternationalCode.text = "+${t}"
            }
        })
        codeViewModel.sendSmsSuccessFlag.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                // Only true leads on, and a null value would throw here.
                if (t!!) {
                    view?.apply {
                        Navigation.findNavController(this)
                            .navigate(
                                R.id.action_input_validate_code2,
                                InputValidateCodeFragment.buildArgs("weChatBind")
                            )
                    }
                    // Resetting the flag consumes the event, so re-observing the activity-scoped
                    // flag on a later view does not navigate again at once.
                    codeViewModel.sendSmsSuccessFlag.value = false
                }
            }
        })

        codeViewModel.nationalCodeList.observe(viewLifecycleOwner,
            object : Observer<ArrayList<NationalCodeBean>> {
                override fun onChanged(t: ArrayList<NationalCodeBean>?) {
                    t?.apply {
                        // An empty list leaves the menu unbuilt, so a later non-empty list can
                        // still create it.
                        if (isNotEmpty()) {
                            initPopupMenu(this)
                        }
                    }
                }
            }
        )


    }

    private fun initPopupMenu(nationalCodeBeans: List<NationalCodeBean>) {
        // The menu is built once for each view. Lists that arrive later do not change the items.
        if (mPopupMenu == null) {
            mPopupMenu = PopupMenu(
                context,
                tvInternationalCode
            )
            val menu = mPopupMenu!!.menu
            val size = nationalCodeBeans.size
            for (index in 0 until size) {
                val nationalCodeBean = nationalCodeBeans[index]
                // Group 1, with both item id and order set to the list index; the title is the
                // code text read back on click.
                menu.add(
                    1, index, index,
                    nationalCodeBean.code_code
                )
            }
            mPopupMenu?.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem?): Boolean {
                    // The title becomes the new code, and the internationalCode observer then
                    // shows it with a "+" prefix; returning false reports the click as not
                    // consumed.
                    codeViewModel.internationalCode.value = item?.title as String
                    return false
                }
            })

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The menu is anchored to this view; the next view builds its own from the code list.
        mPopupMenu = null
    }
}
