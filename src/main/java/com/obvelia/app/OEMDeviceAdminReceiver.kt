package com.obvelia.app

import android.app.admin.DeviceAdminReceiver

/** The device admin (device owner) component named by the policies in res/xml/device_admin.xml. */
class OEMDeviceAdminReceiver : DeviceAdminReceiver()
