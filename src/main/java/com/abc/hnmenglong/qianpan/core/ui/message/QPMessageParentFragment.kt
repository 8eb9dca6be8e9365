package com.abc.hnmenglong.qianpan.core.ui.message

import com.jalvitra.shimi.core.ui.message.fragment.MessageParentFragment

/** The skin's message tab host is the main skin's: it holds the same conversation list (QPMessageFragment). */
typealias QPMessageParentFragment = MessageParentFragment
