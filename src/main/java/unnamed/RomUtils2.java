/*
 * Sorts the device's ROM into one of five platform codes and names. On API 26 and above it matches
 * Build.MANUFACTURER against fixed names. Below API 26 it reads a properties file under the system
 * root directory and checks for known keys, and as a last check it reads a version property
 * through reflection. getRomName stores the detected name in the static cachedRomName.
 * getPlatformCode reuses that cached name, while getRomName and the isPlatform checks detect again
 * on every call. All names, keys and paths come from StringDecoder.decode.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class RomUtils2 {
    public static final String TAG = RomUtils2.class.getSimpleName();

    /**
     * Codes run from 1 to 5. getPlatformName maps a code to its ROM name, and getPlatformCode maps
     * a detected name back to a code.
     */
    public static final int PLATFORM_ONE = 1;
    public static final int PLATFORM_TWO = 2;
    public static final int PLATFORM_THREE = 3;
    public static final int PLATFORM_FOUR = 4;
    public static final int PLATFORM_FIVE = 5;

    public static final String ROM_THREE = StringDecoder.decode("", "");
    public static final String ROM_TWO = StringDecoder.decode("", "");
    public static final String ROM_FOUR = StringDecoder.decode("", "");
    public static final String ROM_EXTRA = StringDecoder.decode("", "");
    public static final String ROM_FIVE = StringDecoder.decode("", "");
    public static final String ROM_ONE = StringDecoder.decode("", "");

    public static final String PROP_KEY_TWO_A = StringDecoder.decode("", "");
    public static final String PROP_KEY_TWO_B = StringDecoder.decode("", "");
    public static final String PROP_KEY_TWO_C = StringDecoder.decode("", "");

    public static final String PROP_KEY_THREE_A = StringDecoder.decode("", "");
    public static final String PROP_KEY_THREE_B = StringDecoder.decode("", "");
    public static final String PROP_KEY_THREE_C = StringDecoder.decode("", "");

    public static final String PROP_KEY_FOUR = StringDecoder.decode("", "");
    public static final String PROP_KEY_ONE_B = StringDecoder.decode("", "");
    public static final String PROP_KEY_ONE_A = StringDecoder.decode("", "");

    public static final String MANUFACTURER_THREE = StringDecoder.decode("", "");
    public static final String MANUFACTURER_TWO = StringDecoder.decode("", "");
    public static final String MANUFACTURER_FOUR = StringDecoder.decode("", "");
    public static final String MANUFACTURER_ONE = StringDecoder.decode("", "");
    public static boolean sChecked;
    /**
     * getRomName writes this static field, and getPlatformCode treats null or empty as not yet
     * detected.
     */
    public static String cachedRomName;

    public static String getPlatformName(int platformId) {
        // Only 0 and values above 5 are rejected here. A negative id passes this check and reaches
        // the default branch, so getPlatformName(-1) returns an empty string while
        // getPlatformName(6) throws.
        if (platformId == 0 || platformId > PLATFORM_FIVE) throw new IllegalArgumentException(StringDecoder.decode("", ""));
        switch (platformId) {
            case PLATFORM_ONE:
                return ROM_ONE;
            case PLATFORM_TWO:
                return ROM_TWO;
            case PLATFORM_THREE:
                return ROM_THREE;
            case PLATFORM_FOUR:
                return ROM_FOUR;
            case PLATFORM_FIVE:
                return ROM_FIVE;
            default:
                return "";
        }
    }

    /**
     * Returns true when the properties file has either the PROP_KEY_ONE_A or the PROP_KEY_ONE_B
     * key, whatever its value. A missing or unreadable file prints the stack trace and returns
     * false.
     */
    public static boolean hasLegacyProperty() {
        try {
            Properties properties = new Properties();
            properties.load(new FileInputStream(new File(Environment.getRootDirectory(), StringDecoder.decode("", ""))));
            String primaryVersion = properties.getProperty(PROP_KEY_ONE_A, null);
            if (primaryVersion != null) {
                return true;
            }
            String secondaryVersion = properties.getProperty(PROP_KEY_ONE_B);
            if (secondaryVersion != null) return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSpecialRom() {
        // From API 26 only the manufacturer is compared, without reading the file. Earlier
        // versions look for PROP_KEY_FOUR in the properties file instead, and an IOException leads
        // to false.
        if (Build.VERSION.SDK_INT >= 26) {
            final String manufacturer = android.os.Build.MANUFACTURER;
            if (manufacturer.equalsIgnoreCase(MANUFACTURER_ONE)) {
                return true;
            }
        } else {
            Properties properties = new Properties();
            try {
                properties.load(new FileInputStream(new File(Environment.getRootDirectory(), StringDecoder.decode("", ""))));
                String version = properties.getProperty(PROP_KEY_FOUR, null);
                if (version != null) return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static int getPlatformCode() {
        // Detection runs only while the cache is empty. Any later getRomName call still overwrites
        // cachedRomName, and this method then uses that newer value.
        if (TextUtils.isEmpty(cachedRomName)) {
            cachedRomName = getRomName();
        }

        String romName = cachedRomName;
        if (romName.equals(ROM_THREE)) {
            return PLATFORM_THREE;
        }
        if (romName.equals(ROM_TWO)) {
            return PLATFORM_TWO;
        }
        if (romName.equals(ROM_FOUR)) {
            return PLATFORM_FOUR;
        }
        if (romName.equals(ROM_FIVE)) {
            return PLATFORM_FIVE;
        }
        // Any name that matches none of the four checks, including ROM_ONE, maps to PLATFORM_ONE.
        return PLATFORM_ONE;
    }

    // Detects the ROM and caches the result in cachedRomName.
    public static String getRomName() {
        // ROM_ONE stays the result when no rule matches or the properties file cannot be read.
        String name = ROM_ONE;
        if (Build.VERSION.SDK_INT >= 26) {
            name = getRomByManufacturer();
        } else {
            try {
                final Properties prop = new Properties();
                prop.load(new FileInputStream((new File(Environment.getRootDirectory(), StringDecoder.decode("", "")))));

                // The groups are checked in order: any of the three TWO keys wins over the THREE
                // keys. Only when neither group is present is the version string searched for a
                // substring.
                if (prop.getProperty(PROP_KEY_TWO_A, null) != null || prop.getProperty(PROP_KEY_TWO_B, null) != null
                        || prop.getProperty(PROP_KEY_TWO_C, null) != null) {
                    name = ROM_TWO;
                } else if (prop.getProperty(PROP_KEY_THREE_A, null) != null || prop.getProperty(PROP_KEY_THREE_B, null) != null
                        || prop.getProperty(PROP_KEY_THREE_C, null) != null) {
                    name = ROM_THREE;
                } else {
                    // getRomVersion falls back to an empty string when the reflective lookup
                    // throws, and the substring test then fails, so the name stays ROM_ONE.
                    String version = getRomVersion();
                    String lowerCase = version.toLowerCase();
                    if (lowerCase.contains(StringDecoder.decode("", ""))) name = ROM_FOUR;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        cachedRomName = name;
        return name;
    }

    /**
     * Compares case-insensitively against three manufacturer names. An empty or null manufacturer,
     * or any name that matches none of them, gives ROM_ONE. MANUFACTURER_ONE is not checked here;
     * only isSpecialRom compares against it.
     */
    public static String getRomByManufacturer() {
        String manufacturer = android.os.Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return ROM_ONE;
        }
        if (manufacturer.equalsIgnoreCase(MANUFACTURER_THREE)) {
            return ROM_THREE;
        }
        if (manufacturer.equalsIgnoreCase(MANUFACTURER_TWO)) {
            return ROM_TWO;
        }
        if (manufacturer.equalsIgnoreCase(MANUFACTURER_FOUR)) {
            return ROM_FOUR;
        }

        return ROM_ONE;
    }

    /**
     * Finds a class, and a method on it that takes two Strings, by name through reflection, then
     * invokes that method with the class object as receiver; Java ignores the receiver when the
     * method is static. Any exception, such as a missing class or method, prints the stack trace
     * and returns defaultValue.
     */
    public static String getSystemProperty(String propName, String defaultValue) {
        String line;
        try {
            Class<?> classType = Class.forName(StringDecoder.decode("", ""));
            Method getMethod = classType.getMethod(StringDecoder.decode("", ""), String.class, String.class);
            line = (String) getMethod.invoke(classType, propName, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            line = defaultValue;
        }
        return line;
    }

    public static boolean isPlatformFour() {
        return getRomName().equals(ROM_FOUR);
    }

    public static boolean isPlatformTwo() {
        return getRomName().equals(ROM_TWO);
    }

    /**
     * Each call can run getRomName up to three times, and every run repeats the detection and
     * rewrites cachedRomName.
     */
    public static boolean isPlatformOther() {
        return !isPlatformFour() && !isPlatformTwo() && !isPlatformThree();
    }

    public static boolean isPlatformThree() {
        return getRomName().equals(ROM_THREE);
    }

    /**
     * Reads one fixed property, with an empty string as its default.
     */
    public static String getRomVersion() {
        return getSystemProperty(StringDecoder.decode("", ""), "");
    }
}
