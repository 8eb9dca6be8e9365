package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel

/**
 * The message tab's model; the mine tab only holds one (its members come with the messages job).
 */
class MessageTabViewModel : BaseViewModel()
