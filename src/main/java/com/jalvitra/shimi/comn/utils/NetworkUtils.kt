/*
 * Reports the connection state, the connection kind, the local IPv4 address and telephony
 * identifiers, reading system services through the application held by CommonInit.
 * getLocalIpAddress and getNetworkType first ask isNetworkConnected, then branch on
 * isWifiConnected or on transport checks. Most methods choose between the NetworkCapabilities path
 * on API 23 and later and the NetworkInfo path below it. A missing service or a failed lookup
 * gives an empty string, NETWORK_NONE or false rather than an exception. The subscriber ID is read
 * once and kept in a field for later calls.
 */
package com.jalvitra.shimi.comn.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.utils.permission.PermissionRequester
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Enumeration

@SuppressLint("MissingPermission")
object NetworkUtils {
    /**
     * These codes are returned by getNetworkType and turned into labels by getNetworkTypeName.
     * NETWORK_WIFI also stands for Ethernet.
     */
    const val NETWORK_NONE = 0
    const val NETWORK_WIFI = 1
    const val NETWORK_2G = 2
    const val NETWORK_3G = 3
    const val NETWORK_4G = 4
    const val NETWORK_5G = 5
    const val NETWORK_OTHER = 6

    /**
     * Reads the address low byte first. For example, 0x0101A8C0 becomes 192.168.1.1.
     */
    private fun intToIpString(ipAddress: Int): String { //低位在前(小端)
        return ((ipAddress and 0xFF).toString() + "." + (ipAddress shr 8 and 0xFF) + "." + (ipAddress shr 16
                and 0xFF) + "." + (ipAddress shr 24 and 0xFF))
    }

    fun getLocalIpAddress(): String {
        // An empty string means no connected transport, so callers must treat empty as "no
        // address".
        if(!isNetworkConnected()) return ""

        // If WifiManager is missing or Wi-Fi is disabled, this falls through to the empty result
        // without scanning the network interfaces.
        if(isWifiConnected()) {
            val wifiManager = CommonInit.instance.application.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?

            if (wifiManager != null && wifiManager.isWifiEnabled) {
                val wifiInfo = wifiManager.connectionInfo
                val ipAddress = wifiInfo.ipAddress
                return intToIpString(ipAddress)
            }
        } else {
            // 蜂窝网络
            try {
                // 遍历所有的网络接口
                val networkInterfaces: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
                // Returns the first non-loopback IPv4 address in the system's enumeration order,
                // so with several interfaces up the result depends on that order. IPv6 addresses
                // are skipped.
                while (networkInterfaces.hasMoreElements()) {
                    // 获取当前网络接口
                    val networkInterface = networkInterfaces.nextElement()
                    // 遍历当前网络接口下的 IP 地址
                    val inetAddresses = networkInterface.inetAddresses
                    while (inetAddresses.hasMoreElements()) {
                        // 获取 IP 地址
                        val inetAddress = inetAddresses.nextElement()
                        // 判断是否为非回环的IPv4地址
                        if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                            return inetAddress.getHostAddress()
                        }
                    }
                }
            } catch (e: SocketException) {
                // Only SocketException is caught here. After logging, the method returns empty.
                LogUtils.error("获取GPRS的IP地址失败", e)
            }
        }

        return ""
    }

    @SuppressLint("WrongConstant", "MissingPermission")
    fun getDeviceId(context: Context): String {
        // The ID is read only below API 29 and only when READ_PHONE_STATE is granted. Otherwise,
        // or on any exception, the result is empty.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if(PermissionRequester.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                try {
                    val tm =
                        context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                    if (tm != null) {
                        return tm.deviceId
                    }
                } catch (e: Exception) {
                }
            }
        }

        return ""
    }

    @SuppressLint("WrongConstant", "MissingPermission")
    fun getSubscriberId(context: Context): String {
        // Uses the same API and permission gate as getDeviceId. A null subscriber ID from
        // TelephonyManager also becomes an empty string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (PermissionRequester.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {

                try {
                    val tm =
                        context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                    if (tm != null) {
                        val subscriberId = tm.subscriberId

                        if (null != subscriberId) {
                            return subscriberId
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        return ""
    }

    fun getNetworkType(): Int {
        val context = CommonInit.instance.application

        var networkCapabilities: android.net.NetworkCapabilities? = null

        if (!isNetworkConnected()) {
            return NETWORK_NONE
        }

        // A missing ConnectivityManager counts as no network.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return NETWORK_NONE

        //API 23 以下 当前用户连接的网络
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23, Wi-Fi and Ethernet map to NETWORK_WIFI. Any other connected type falls
            // through to NETWORK_OTHER.
            val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo

            if (networkInfo == null) {
                return NETWORK_NONE
            } else {
                val networkType = networkInfo.type
                if (networkType == ConnectivityManager.TYPE_WIFI ||
                    networkType == ConnectivityManager.TYPE_ETHERNET)
                {
                    return NETWORK_WIFI
                }
            }
        }
        //API 23+ 当前用户连接的网络
        else {
            // A missing active network or missing capabilities gives NETWORK_NONE, even though
            // isNetworkConnected passed a moment earlier. This can happen if the network drops
            // between the two calls.
            val network = connectivityManager.activeNetwork ?: return NETWORK_NONE
            networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return NETWORK_NONE

            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return NETWORK_WIFI
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                return NETWORK_WIFI
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                // 蜂窝网络不区分制式，按其他类型返回
            }
        }

        // Reached for cellular, Bluetooth and VPN transports. Below API 23 it is reached for any
        // connected type that is not Wi-Fi or Ethernet.
        return NETWORK_OTHER
    }

    fun getNetworkTypeName(): String {
        // The label follows getNetworkType, so it goes through the same connectivity checks.
        // NETWORK_NONE gives an empty string, and NETWORK_WIFI or any unlisted code falls to the
        // else branch.
        return when(getNetworkType()) {
            NETWORK_NONE -> ""
            NETWORK_2G -> "2G"
            NETWORK_3G -> "3G"
            NETWORK_4G -> "4G"
            NETWORK_5G -> "5G"
            NETWORK_OTHER -> "2G"
            else -> "Wifi"
        }
    }

    /**
     * Cache for getCachedSubscriberId. An empty result is stored as well and is not re-read, so a
     * subscriber ID that becomes readable later is not picked up.
     */
    private var _cachedSubscriberId: String? = null

    fun getCachedSubscriberId(): String {
        if(_cachedSubscriberId == null) {
            _cachedSubscriberId = getSubscriberId(CommonInit.instance.application)
        }

        // This is safe to dereference because getSubscriberId returns a String, falling back to
        // empty, so the cache is non-null after the first call.
        return _cachedSubscriberId!!
    }

    /**
     * 判断网络是否连接
     * 需要android.permission.ACCESS_NETWORK_STATE权限
     *
     * @return false-未连接
     */
    fun isNetworkConnected(): Boolean {
        val context = CommonInit.instance.application

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if(connectivityManager == null) return false

        //API 23+ 是否可以连接互联网
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later, any network using Wi-Fi, cellular, Ethernet, Bluetooth or VPN
            // transport counts as connected. Internet capability and validation are not checked.
            val network = connectivityManager.activeNetwork ?: return false
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

            return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        }
        //API 23 以下 当前用户连接的网络
        else {
            // Below API 23 the answer is NetworkInfo.isConnected, and no active network means
            // false.
            val networkInfo = connectivityManager.activeNetworkInfo
            return networkInfo?.isConnected ?: false
        }
    }

    /**
     * 判断Wifi网络是否连接
     * 需要android.permission.ACCESS_NETWORK_STATE权限
     *
     * @return false-未连接
     */
    @Synchronized
    fun isWifiConnected() : Boolean {
        // Locks the NetworkUtils object. The other methods take no lock, so this only serializes
        // concurrent isWifiConnected calls.
        val context = CommonInit.instance.application

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (connectivityManager != null) {
            //API 23+ 当前用户连接的网络
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = connectivityManager.activeNetwork ?: return false
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

                // Ethernet counts as Wi-Fi here, which matches getNetworkType mapping Ethernet to
                // NETWORK_WIFI.
                return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            }
            //API 23 以下 当前用户连接的网络
            else {
                val networkInfo = connectivityManager.activeNetworkInfo
                return if (networkInfo == null) {
                    false
                } else {
                    val networkType = networkInfo.type
                    if (networkType == ConnectivityManager.TYPE_WIFI ||
                        networkType == ConnectivityManager.TYPE_ETHERNET) {
                        // Below API 23, the type must be Wi-Fi or Ethernet and the NetworkInfo
                        // must also report connected.
                        networkInfo.isConnected
                    } else false
                }
            }
        }

        return false
    }
}
