/*
 * Uses the ValidateCodeViewModel obtained from the activity for all its state. It shows the
 * service phone and the current country code from the model, and lets the user pick another code
 * from the model's list. It asks for an SMS code for the number entered with that code, joined as
 * "<code>-<number>". When the model reports the SMS was sent, it navigates to code entry in
 * "changePhone" mode.
 */
package com.dorronor.common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import com.dorronor.common.utils.getCallPhoneDialog
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.R
import kotlinx.android.synthetic.main.fragment_change_bind_phone.*

/** Start of ChangeBindPhoneActivity's graph: the new phone gets a code, then the code is entered. */
class ChangeBindPhoneFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_change_bind_phone, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val codeViewModel = requireActivity().obtainViewModel(ValidateCodeViewModel::class.java)
        codeViewModel.servicePhone.observe(viewLifecycleOwner, Observer { phone ->
            tvServicePhone.text = getString(R.string.login_客服电话fm, phone)
            tvServicePhone.setOnClickListener { getCallPhoneDialog(requireContext(), phone).show() }
        })
        codeViewModel.internationalCode.observe(viewLifecycleOwner, Observer { tvInternationalCode.text = "+$it" })
        codeViewModel.sendSmsSuccessFlag.observe(viewLifecycleOwner, Observer {
            if (it == true) {
                Navigation.findNavController(view).navigate(R.id.action_input_validate_code3, InputValidateCodeFragment.buildArgs("changePhone"))
                // Reset after navigating, because LiveData hands its last value to a new observer;
                // otherwise coming back here would navigate again.
                codeViewModel.sendSmsSuccessFlag.value = false
            }
        })
        tvInternationalCode.setOnClickListener { v ->
            PopupMenu(requireContext(), v).apply {
                codeViewModel.nationalCodeList.value?.forEach { menu.add(it.code_code) }
                // The picked title is written to the model, and the internationalCode observer
                // then updates the label.
                setOnMenuItemClickListener { codeViewModel.internationalCode.value = it.title.toString(); true }
            }.show()
        }
        // The button is enabled at 8 or more characters and disabled again below that.
        etPhoneNum.doAfterTextChanged { tvGetValidateCode.isEnabled = (it?.length ?: 0) >= 8 }
        tvGetValidateCode.setOnClickListener {
            // The country code goes as stored in the model, without the '+' that the label adds,
            // and the number is not trimmed.
            codeViewModel.getValidateCode("${codeViewModel.internationalCode.value}-${etPhoneNum.text}")
        }
    }
}
