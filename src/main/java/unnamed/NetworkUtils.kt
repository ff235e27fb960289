/*
 * Answers connectivity questions from the active NetworkInfo of a ConnectivityManager. It also
 * looks up a local IPv4 address and runs a live HTTP reachability probe. The checks share no state
 * beyond the companion's type values and timeout. Each call queries the system service again, so a
 * result reflects only the moment of that call. Services are fetched through StringDecoder and
 * cast to the manager type each method needs.
 */
package unnamed

import unnamed.StringDecoder
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import java.io.IOException
import java.net.HttpURLConnection
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.net.URL

/**
 * 网络工具类
 */
class NetworkUtils {

    /**
     * 网络帮助类
     */
    companion object NetworkHelper {
        /**
         * Mutable network type values kept on the companion. The 2G and 3G values reuse
         * TelephonyManager subtype codes, while the wifi value is a ConnectivityManager type.
         */
        var wifiType = ConnectivityManager.TYPE_WIFI

        var twoGType = TelephonyManager.NETWORK_TYPE_EDGE

        var fourGType = 4

        var threeGType = TelephonyManager.NETWORK_TYPE_UMTS

        /**
         * Connect timeout in milliseconds, used by isInternetReachable.
         */
        private val CONNECT_TIMEOUT = 3000

        /**
         * 检测是否为移动数据
         */
        fun isMobileDataAvailable(context: Context?): Boolean {
            // Stays false for a null context, for no active network, or for an active network that
            // is not mobile. Otherwise it reports whether the mobile network is available.
            var result = false
            if (context != null) {
                val connectivityManager =
                    context.getSystemService(StringDecoder.decode("", "")) as ConnectivityManager
                val networkInfo = connectivityManager.activeNetworkInfo
                if (networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    result = networkInfo.isAvailable
                }
            }
            return result
        }

        /**
         * @param context context
         * @return 网络状态,true为网络状态正常，false为网络断开
         */
        @JvmStatic
        fun isNetworkAvailable(context: Context): Boolean {
            val mgr = context.applicationContext
                .getSystemService(StringDecoder.decode("", "")) as ConnectivityManager
            val info = mgr.activeNetworkInfo
            // Available is not the same as connected; isNetworkConnected checks connected.
            return info != null && info.isAvailable
        }

        /**
         * 当前是否为移动网络!
         * @param context context
         * @return true为移动网络 false非移动网络
         */
        @JvmStatic
        fun isMobileConnected(context: Context): Boolean {
            val connectivityManager =
                context.getSystemService(StringDecoder.decode("", "")) as ConnectivityManager?
            val mNetworkInfo = connectivityManager!!.activeNetworkInfo
            // A missing active network counts as not mobile.
            return mNetworkInfo != null && mNetworkInfo.type == ConnectivityManager.TYPE_MOBILE
        }

        /**
         * Network check by calling [ConnectivityManager] if network is connected of not.
         *
         * @param context context
         * @return true if network is connected, false otherwise.
         */
        fun isNetworkConnected(context: Context): Boolean {
            val mgr = context.applicationContext
                .getSystemService(StringDecoder.decode("", "")) as ConnectivityManager
            val info = mgr.activeNetworkInfo
            // A null active network counts as disconnected.
            return info != null && info.isConnected
        }

        /**
         * @param context context
         * @return true if wifi is connected, false otherwise.
         */
        @JvmStatic
        fun isWifiConnected(context: Context) =
            (context.getSystemService(StringDecoder.decode("", "")) as ConnectivityManager)
                .activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI

        /**
         * 当前网络是否为2G
         * @param context context
         * @return true为2G false未2G
         */
        @JvmStatic
        fun is2GConnected(context: Context): Boolean {
            val mg =
                context.getSystemService(StringDecoder.decode("", "")) as ConnectivityManager
            val networkInfo = mg.activeNetworkInfo
            // Matches only the EDGE, GPRS and CDMA subtypes of the active network as 2G. Any other
            // subtype, or no active network, gives false.
            return networkInfo != null && (networkInfo.subtype == TelephonyManager.NETWORK_TYPE_EDGE ||
                    networkInfo.subtype == TelephonyManager.NETWORK_TYPE_GPRS ||
                    networkInfo.subtype == TelephonyManager.NETWORK_TYPE_CDMA)
        }

        /**
         * 当前手机的IP地址
         *
         * @return 返回当前手机的IP地址
         */
        @JvmStatic
        fun getLocalIpAddress(): String {
            // The loop keeps overwriting ip, so the last non-loopback IPv4 address across all
            // interfaces wins. It stays empty if none is found or if enumeration throws
            // SocketException.
            var ip = ""
            try {
                val enumeration = NetworkInterface.getNetworkInterfaces()
                while (enumeration.hasMoreElements()) {
                    val nif = enumeration.nextElement()
                    val inetAddresses = nif.inetAddresses
                    while (inetAddresses.hasMoreElements()) {
                        val inetAddress = inetAddresses.nextElement()
                        // Loopback addresses and any address that is not IPv4 are skipped.
                        if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                            ip = inetAddress.hostAddress.toString()
                        }
                    }
                }
            } catch (e: SocketException) {
                e.printStackTrace()
            }
            return ip
        }

        /**
         * 检测当前设备是否能连通网络
         */
        @JvmStatic
        fun isInternetReachable(): Boolean {
            var urlConnection: HttpURLConnection? = null
            return try {
                // Only opens the connection, with a 3000 ms connect timeout, and reads no
                // response, so any IOException means unreachable. The call blocks for up to the
                // timeout and does network I/O, so call it off the main thread.
                urlConnection = URL(StringDecoder.decode("", "")).openConnection() as HttpURLConnection
                urlConnection.connectTimeout = CONNECT_TIMEOUT
                urlConnection.connect()
                true
            } catch (e: IOException) {
                false
            } finally {
                // Runs on both outcomes so the connection is always released.
                urlConnection?.disconnect()
            }
        }

        @JvmStatic
        fun isConnectedOr3G(context: Context): Boolean {
            var isReachable = false
            val connect = context.getSystemService(StringDecoder.decode("", "")) as ConnectivityManager
            val telephonyManager = context.getSystemService(StringDecoder.decode("", "")) as TelephonyManager
            // A connected active network gives true. Otherwise the result is true only when the
            // telephony network type is UMTS.
            isReachable = if (connect.activeNetworkInfo != null && connect.activeNetworkInfo!!.state == NetworkInfo.State.CONNECTED) {
                true
            } else { //网络不可用的情况下
                telephonyManager.networkType == TelephonyManager.NETWORK_TYPE_UMTS
            }
            return isReachable
        }


    }
}
