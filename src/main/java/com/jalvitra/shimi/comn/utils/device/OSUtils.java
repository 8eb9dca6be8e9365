/*
 * Classifies the device's ROM by checking system build properties in a fixed priority order. An
 * EMUI key wins first, then either MIUI key, then any of three Flyme keys, and finally a display
 * ID that contains the Flyme name. Anything else, including a failure to read the properties,
 * yields OTHER_ROM.
 */
package com.jalvitra.shimi.comn.utils.device;

import android.text.TextUtils;

/**
 * OS Utils
 */
public class OSUtils {
    private static final String MIUI_VERSION_CODE_PROP     = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME_PROP     = "ro.miui.ui.version.name";
    private static final String EMUI_VERSION_PROP          = "ro.build.version.emui";
    private static final String DISPLAY_ID_PROP            = "ro.build.display.id";
    private static final String FLYME_NAME                 = "Flyme";
    private static final String FLYME_ICON_PROP            = "persist.sys.use.flyme.icon";
    private static final String MEIZU_SETUP_FLYME_PROP     = "ro.meizu.setupwizard.flyme";
    private static final String FLYME_PUBLISHED_PROP       = "ro.flyme.published";


    public enum ROM_TYPE {
        MIUI_ROM, FLYME_ROM, EMUI_ROM, OTHER_ROM
    }

    public static ROM_TYPE detectRomType() {
        // Only ever returned as the fallback, since every match returns directly from inside the
        // try.
        ROM_TYPE rom_type = ROM_TYPE.OTHER_ROM;
        try {

            BuildProperties prop = BuildProperties.getInstance();
            if (prop.hasKey(EMUI_VERSION_PROP)){
                return ROM_TYPE.EMUI_ROM;
            }
            if (prop.hasKey(MIUI_VERSION_CODE_PROP) ||
                    prop.hasKey(MIUI_VERSION_NAME_PROP)){
                return ROM_TYPE.MIUI_ROM;
            }

            if (prop.hasKey(FLYME_ICON_PROP) ||
                    prop.hasKey(MEIZU_SETUP_FLYME_PROP) ||
                    prop.hasKey(FLYME_PUBLISHED_PROP)) {
                return ROM_TYPE.FLYME_ROM;
            }

            // Fallback for builds without the dedicated Flyme keys: a display ID containing
            // "Flyme" anywhere matches, and the check is case-sensitive, so "flyme" does not.
            if (prop.hasKey(DISPLAY_ID_PROP)) {
                String displayId = prop.getProperty(DISPLAY_ID_PROP);
                if (!TextUtils.isEmpty(displayId) && displayId.contains(FLYME_NAME)) {
                    return ROM_TYPE.FLYME_ROM;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return rom_type;
    }
}
