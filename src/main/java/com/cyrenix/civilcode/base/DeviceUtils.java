/*
 * Registers the device with a backend request through RequsetDevice.addData. The request carries
 * the channel name, a device number, the manufacturer and a fixed app id. Both callbacks are
 * empty, and any exception while building or sending is swallowed, so callers get no result or
 * error back.
 */
package com.cyrenix.civilcode.base;

import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqAddDevice;
import com.zsxf.framework.request.RequsetDevice;

import okhttp3.Call;

public class DeviceUtils {
	private static String TAG = "DeviceUtils";

	public static void addDevice(Context context) {
		try {
			ReqAddDevice device = new ReqAddDevice();
			// Build.MANUFACTURER is the maker name, sent below as the device name.
			String deviceModel = Build.MANUFACTURER;
			final String uId = String.valueOf(DeviceUuidFactory.getInstance(context).getDeviceUuid());
			String aoid = SPUtils.getInstance().getString("app_aoid", "");
			String deviceNoStr;
			// A non-empty stored app_aoid takes precedence; otherwise the UUID from
			// DeviceUuidFactory is used as the device number.
			if (!StringUtils.isEmpty(aoid)){
				deviceNoStr = aoid;
			}else {
				deviceNoStr = uId;
			}
			device.setChannelId(UmUtils.getChannelName(context));
			device.setDeviceNo(deviceNoStr);
			device.setDeviceName(deviceModel);
			device.setAppId("civilcode");

			RequsetDevice.addData(device, new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
				}

				@Override
				public void onResponse(String response, int id) {

				}
			});
		} catch (Exception e) {
		}
	}
}
