package unnamed

import com.blankj.utilcode.util.RomUtils

object DeviceUtils {
    /**
     * Whether the system ROM is one of the vendor ROMs (Xiaomi, Huawei, vivo, OPPO) whose wallpaper
     * chooser does not report its result reliably.
     */
    @JvmStatic
    fun isSpecialRom(): Boolean = RomUtils.isXiaomi() || RomUtils.isHuawei() || RomUtils.isVivo() || RomUtils.isOppo()
}
