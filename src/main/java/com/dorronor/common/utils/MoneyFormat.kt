package com.dorronor.common.utils

/** A price as the app shows it ("€12.5"); null or unreadable text gives 0. */
fun moneyFormat(price: String?) = (price ?: "").moneyFormat()
