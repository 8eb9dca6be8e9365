/*
 * Watches connectivity broadcasts and turns them into callbacks for two optional listeners, and
 * offers static checks of the current network state. startWatch registers the receiver on the
 * application context and stopWatch removes it, with any exception swallowed. Each broadcast reads
 * the Wi-Fi, mobile and active network states. It first reports connected or disconnected to
 * NetConnectedListener, then maps the Wi-Fi/mobile state pair to at most one NetChangeListener
 * callback.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo

class NetWatchdog(context: Context) {
    /**
     * The application context keeps the receiver from holding an Activity; startWatch and
     * stopWatch both use this same context.
     */
    private val context = context.applicationContext

    private var netChangeListener: NetChangeListener? = null

    private var netConnectedListener: NetConnectedListener? = null

    /**
     * Set when a lost network is reported, passed to the next onNetworkConnected, then cleared, so
     * a listener can tell a reconnect from a first connect.
     */
    private var reconnecting = false

    interface NetChangeListener {
        fun onConnected()

        fun onDisconnected()

        fun onWifiConnected()
    }

    interface NetConnectedListener {
        fun onNetworkConnected(reconnection: Boolean)

        fun onNetworkDisconnected()
    }

    fun setNetChangeListener(l: NetChangeListener?) {
        netChangeListener = l
    }

    fun setNetConnectedListener(l: NetConnectedListener?) {
        netConnectedListener = l
    }

    // 检查网络连接状态的意图过滤器
    private val netIntentFilter: IntentFilter = IntentFilter().apply {
        addAction(ConnectivityManager.CONNECTIVITY_ACTION)
    }

    // 广播接收者，接收网络变化广播
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // 获取网络连接服务的实例
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            val mobileInfo =
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            val info = connectivityManager.activeNetworkInfo
            var other: NetworkInfo? = null
            var wstate: NetworkInfo.State = NetworkInfo.State.UNKNOWN
            var mstate: NetworkInfo.State = NetworkInfo.State.UNKNOWN
            val extraInfo = intent.extras

            if (extraInfo != null) {
                // This is the broadcast's own NetworkInfo extra; it is only used to confirm that
                // the change came from Wi-Fi.
                other = extraInfo["networkInfo"] as NetworkInfo?
            }

            if (wifiInfo != null) {
                wstate = wifiInfo.state
            }
            if (mobileInfo != null) {
                mstate = mobileInfo.state
            }
            // Connecting also counts as connected. Only a null active network reports a
            // disconnect; a non-null network that is not connecting triggers nothing here. The
            // flag changes only while this listener is set.
            if (info != null && info.isConnectedOrConnecting) {
                if (netConnectedListener != null) {
                    netConnectedListener!!.onNetworkConnected(reconnecting)
                    reconnecting = false
                }
            } else if (info == null) {
                if (netConnectedListener != null) {
                    reconnecting = true
                    netConnectedListener!!.onNetworkDisconnected()
                }
            }

            // Cases in order: mobile up without Wi-Fi gives onConnected; Wi-Fi up, mobile down and
            // a broadcast about Wi-Fi gives onWifiConnected; both down gives onDisconnected. Both
            // up, or Wi-Fi up from a non-Wi-Fi broadcast, calls nothing.
            if (NetworkInfo.State.CONNECTED != wstate && NetworkInfo.State.CONNECTED == mstate) {
                if (netChangeListener != null) {
                    netChangeListener!!.onConnected()
                }
            } else if (NetworkInfo.State.CONNECTED == wstate && mstate != NetworkInfo.State.CONNECTED
                && other != null && other.type == ConnectivityManager.TYPE_WIFI
            ) {
                if (netChangeListener != null) {
                    netChangeListener!!.onWifiConnected()
                }
            } else if (NetworkInfo.State.CONNECTED != wstate && NetworkInfo.State.CONNECTED != mstate) {
                if (netChangeListener != null) {
                    netChangeListener!!.onDisconnected()
                }
            }
        }
    }

    fun startWatch() {
        try {
            this.context.registerReceiver(this.receiver, netIntentFilter)
        } catch (_:Exception){}
    }

    /**
     * 停止网络变化监听
     */
    fun stopWatch() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // the catch lets stopWatch run without a prior startWatch.
        try {
            this.context.unregisterReceiver(this.receiver)
        } catch (_:Exception){}
    }

    companion object {
        fun isNetworkConnected(context: Context): Boolean {
            val connectivityManager =
                context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            val mobileInfo =
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            val info = connectivityManager.activeNetworkInfo
            var wstate: NetworkInfo.State = NetworkInfo.State.UNKNOWN
            var mstate: NetworkInfo.State = NetworkInfo.State.UNKNOWN
            if (wifiInfo != null) {
                wstate = wifiInfo.state
            }
            if (mobileInfo != null) {
                mstate = mobileInfo.state
            }
            // True only if Wi-Fi or mobile reports CONNECTED and an active network is also
            // connected or connecting; e.g. Wi-Fi CONNECTED with no active network gives false.
            if (NetworkInfo.State.CONNECTED == wstate || NetworkInfo.State.CONNECTED == mstate) {
                return info != null && info.isConnectedOrConnecting
            }
            return false
        }

        fun isMobileConnected(context: Context): Boolean {
            val connectivityManager =
                context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val mobileInfo =
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            var mstate: NetworkInfo.State = NetworkInfo.State.UNKNOWN
            if (mobileInfo != null) {
                mstate = mobileInfo.state
            }
            // Only the mobile state is checked, so a device on Wi-Fi with mobile also up still
            // returns true.
            return NetworkInfo.State.CONNECTED == mstate
        }

        private val TAG: String = NetWatchdog::class.java.simpleName
    }
}
