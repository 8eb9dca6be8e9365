package com.jalvitra.shimi.core.ui.message.fragment

/**顶部-获取Adapter*/
internal val TopActAdapterProvider = {
    TopActFlipAdapter()
}
