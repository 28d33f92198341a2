package app.features;

import android.content.Context;

import com.app.champion.pro.R;

/* Device utils
* Checks whether the configured brand string resource is "huawei"
*  */

public abstract class DeviceUtils {
    public static boolean isHuawei(Context context) {
        var deviceBrand = context.getString(R.string.this_device_brand);
        // Checks a string resource, not the device's reported maker. The match is exact and
        // case-sensitive.
        return deviceBrand.equals("huawei");
    }
}
