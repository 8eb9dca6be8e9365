package com.jalvitra.shimi.core.ui.message.fragment

import com.abc.hnmenglong.qianpan.core.ui.message.QPMessageFragment

/** The message list is the class at route "/message/fragment/MessageFragment". */
typealias MessageFragment = QPMessageFragment
