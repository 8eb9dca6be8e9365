/*
 * Identifies which vendor Android build the device runs, and its version, by reading system
 * properties through the getprop command, then caches the answer in two fields. Every isXxx check
 * and both getters go through isRom. On first use isRom probes the properties in a fixed order and
 * fills _romName and _romVersion; later calls only compare against the cached name. The getters
 * pass an empty string to isRom just to trigger that detection.
 */
package com.jalvitra.shimi.comn.utils

import android.os.Build
import android.text.TextUtils
import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object RomUtils {
    const val romEmui = "EMUI"
    const val romMiui = "MIUI"
    const val romVivo = "VIVO"
    const val romOppo = "OPPO"
    const val romFlyme = "FLYME"
    const val romQiku = "QIKU"
    const val romSmartisan = "SMARTISAN"

    private const val emuiVersionProp = "ro.build.version.emui"
    private const val miuiVersionProp = "ro.miui.ui.version.name"
    private const val vivoVersionProp = "ro.vivo.os.version"
    private const val oppoVersionProp = "ro.build.version.opporom"
    private const val smartisanVersionProp = "ro.smartisan.version"

    /**
     * Null until detection runs. isRom never clears it, so the first detection result is kept for
     * all later calls.
     */
    private var _romName: String? = null
    val romName: String?
        get() {
            if (_romName == null) isRom("")
            return _romName
        }

    private var _romVersion: String? = null
    val romVersion: String?
        get() {
            if (_romVersion == null) isRom("")
            return _romVersion
        }

    fun isEmui(): Boolean {
        return isRom(romEmui)
    }

    fun isMiui(): Boolean {
        return isRom(romMiui)
    }

    fun isVivo(): Boolean {
        return isRom(romVivo)
    }

    fun isOppo(): Boolean {
        return isRom(romOppo)
    }

    fun isFlyme(): Boolean {
        return isRom(romFlyme)
    }

    fun isQiku(): Boolean {
        // Also accepts "360", because unrecognized builds take the uppercased Build.MANUFACTURER
        // as their name.
        return isRom(romQiku) || isRom("360")
    }

    fun isSmartisan(): Boolean {
        return isRom(romSmartisan)
    }

    fun isRom(rom: String): Boolean {
        if (_romName != null) {
            return _romName == rom
        }

        // The first property with a non-empty value wins. A device that sets both the MIUI and
        // EMUI properties is therefore reported as MIUI.
        _romVersion = getSystemProperty(miuiVersionProp)
        if (!TextUtils.isEmpty(_romVersion)) {
            _romName = romMiui
        } else {
            _romVersion = getSystemProperty(emuiVersionProp)
            if (!TextUtils.isEmpty(_romVersion)) {
                _romName = romEmui
            } else {
                _romVersion = getSystemProperty(oppoVersionProp)
                if (!TextUtils.isEmpty(_romVersion)) {
                    _romName = romOppo
                } else {
                    _romVersion = getSystemProperty(vivoVersionProp)
                    if (!TextUtils.isEmpty(_romVersion)) {
                        _romName = romVivo
                    } else {
                        _romVersion = getSystemProperty(smartisanVersionProp)
                        if (!TextUtils.isEmpty(_romVersion)) {
                            _romName = romSmartisan
                        } else {
                            // Flyme is recognized from Build.DISPLAY, which is kept as the version
                            // only when its uppercase form contains FLYME.
                            _romVersion = Build.DISPLAY
                            if (_romVersion!!.toUpperCase().contains(romFlyme)) {
                                _romName = romFlyme
                            } else {
                                // Fallback case: the version becomes Build.UNKNOWN and the name
                                // becomes the uppercased manufacturer. For example, a manufacturer
                                // "abc" gives "ABC", so isRom("ABC") returns true.
                                _romVersion = Build.UNKNOWN
                                _romName = Build.MANUFACTURER.toUpperCase()
                            }
                        }
                    }
                }
            }
        }

        return _romName == rom
    }

    fun getSystemProperty(propName: String): String? {
        val line: String?
        var input: BufferedReader? = null
        var p: Process? = null
        try {
            // Runs getprop as a child process and reads only the first line of its output. An
            // unset property gives an empty or null line, and isRom treats both as absent.
            p = Runtime.getRuntime().exec("getprop $propName")
            input = BufferedReader(InputStreamReader(p.inputStream), 1024)
            line = input.readLine()
            input.close()
        } catch (ex: IOException) {
            Log.e(TAG, "Unable to read prop $propName", ex)
            // An IOException is logged and returns null. The finally block still closes the reader
            // and destroys the process.
            return null
        } finally {
            try {
                input?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            p?.destroy()
        }

        return line
    }

    private const val TAG = "Rom"
}
