package com.jalvitra.shimi.comn.constant

import com.jalvitra.shimi.comn.init.CommonInit

/*
 * 服务器
 * */
object ServerConfig {

    /*
     * 服务器地址
     * */
    val baseUrl: String = CommonInit.instance.getBaseUrl()

    /*
     * 204域名
     * */
    const val URL_204 = "http://office204.demo-host.example:9205/jcactivity"

    /*
     * 238域名
     * */
    const val URL_238 = "http://office238.demo-host.example:9205/jcactivity"

    /*
    * 232域名
    * */
    const val URL_232 = "http://office232.demo-host.example:9205/jcactivity"

    /*
     * 249域名
     * */
    const val URL_249 = "http://office249.demo-host.example:9205/jcactivity"

    /*
    * 250域名
    * */
    const val URL_250 = "http://office250.demo-host.example:9205/jcactivity"

    /*
     * 221域名
     * */
    const val URL_221 = "http://office221.demo-host.example:9205/jcactivity"

    /*
    * 232换服
    * */
    const val SERVER_232 = "232"

    /*
     * 238换服
     * */
    const val SERVER_238 = "238"

    /*
     * 249换服
     * */
    const val SERVER_249 = "249"

    /*
    * 250换服
    * */
    const val SERVER_250 = "250"

    /*
     * 221换服
     * */
    const val SERVER_221 = "221"
}
