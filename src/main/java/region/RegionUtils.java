package region;

import java.util.Locale;

public class RegionUtils {

    /**
     * True when the device locale's country is China.
     */
    public static boolean isDomestic() {
        return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }
}
