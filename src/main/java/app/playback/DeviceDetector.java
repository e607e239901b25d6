package app.playback;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.LinkedList;
import java.util.List;

/**
 * Tries to detect the device type.
 */
public class DeviceDetector {

    /**
     * An entry with enabled set matches every model of its manufacturer.
     */
    public static final List<DeviceEntry> knownDevices = new LinkedList<>();
    static {
        knownDevices.add(new DeviceEntry("Amazon"));
    }

    /**
     * Verifies that the current activity is running on a television
     * @param context Context
     * @return true if its a TV device
     */
    public boolean isTelevision(Context context) {
        boolean tv = false;
        // Before Lollipop this check is skipped, and the result is always false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                tv = true;
            }
        }
        return tv;
    }

    /**
     *
     * @param knownDevices List of known devices to compare against
     * @return true if a device in list matches the current real device
     */
    public boolean isDeviceListed(final List<DeviceEntry> knownDevices) {
        // The manufacturer is compared ignoring case. An enabled entry matches any model.
        // Otherwise Build.DEVICE must equal the entry's model.
        for (DeviceEntry device : knownDevices) {
            if (Build.MANUFACTURER.equalsIgnoreCase(device.getManufacturer())) {
                if (device.isEnabled()) {
                    return true;
                }
                if (Build.DEVICE.equalsIgnoreCase(device.getModel())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param context Context
     * @return true if the player is supported on this device
     */
    public boolean isSupportedDevice(Context context) {
        // && binds tighter than ||. A device passes at API 16+ when unlisted, or when it is Amazon
        // and either a TV or at API 21+. With the default list every Amazon device is listed, so
        // Amazon passes only through the second clause.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && !isDeviceListed(knownDevices)
                || (Build.MANUFACTURER.equalsIgnoreCase("Amazon") && (isTelevision(context) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP));
    }

    public static class DeviceEntry {

        public final String manufacturer;
        public final String model;
        // If true, on any device of that manufacturer
        public boolean enabled;

        /**
         * A manufacturer-only entry has no model and is enabled.
         */
        public DeviceEntry(final String manufacturer) {
            this.manufacturer = manufacturer;
            this.model = null;
            this.enabled = true;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public String getModel() {
            return model;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
