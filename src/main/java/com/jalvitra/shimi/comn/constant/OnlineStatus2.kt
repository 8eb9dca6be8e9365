package com.jalvitra.shimi.comn.constant

//在线状态
object OnlineStatus2 {
    //在线
    const val online = "Online"

    //离线
    const val offline = "Offline"
}
