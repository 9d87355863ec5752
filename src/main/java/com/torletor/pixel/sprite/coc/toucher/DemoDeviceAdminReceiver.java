package com.torletor.pixel.sprite.coc.toucher;

import android.app.admin.DeviceAdminReceiver;

/** The device admin that the toucher's lock button needs for lockNow (policy: force-lock). */
public class DemoDeviceAdminReceiver extends DeviceAdminReceiver {
}
