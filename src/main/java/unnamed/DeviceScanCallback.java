/*
 * Hears each device as a scan finds it, then gets the full list when the scan ends.
 */
package unnamed;

import com.garrilix.common.bean.walk.DeviceInfo;

import java.util.List;

public interface DeviceScanCallback {
    void onDeviceFound(DeviceInfo deviceInfo);

    void onScanFinished(List<DeviceInfo> deviceInfos);
}
