/*
 * Typed converter that maps the national code list response into a BaseResponse.
 */
package com.dorronor.common.viewmodel

import com.dorronor.common.utils.BaseResponse
import com.dorronor.waimai.model.NationalCodeBean
import com.dorronor.waimai.utils.GsonConvertForRx

class CodeListConverter : GsonConvertForRx<BaseResponse<ArrayList<NationalCodeBean>>>()
