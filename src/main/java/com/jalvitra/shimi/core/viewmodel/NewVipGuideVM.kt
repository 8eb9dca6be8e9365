package com.jalvitra.shimi.core.viewmodel

import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel

/** View model of the VIP guide dialogs; they show what their push carried and load nothing. */
class NewVipGuideVM : BaseViewModel()
