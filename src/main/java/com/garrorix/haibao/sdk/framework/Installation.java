/*
 * Gives each installation a stable identifier: a random UUID written once to a private file, then
 * read back on every call.
 */
package com.garrorix.haibao.sdk.framework;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

public class Installation {

	// 自定义设备号：首次调用时生成，存在应用files目录
	public static synchronized String reportDeviceId(Context context) throws IOException {
		File file = new File(context.getFilesDir(), "INSTALLATION");
		// The class lock stops two first calls from both creating the file, so every later call
		// returns the same 36-character UUID text.
		if (!file.exists()) {
			FileOutputStream out = new FileOutputStream(file);
			out.write(UUID.randomUUID().toString().getBytes());
			out.close();
		}
		return new String(Files.readAllBytes(file.toPath()));
	}
}
