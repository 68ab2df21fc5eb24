/*
 * Reads text from URLs and from files in external storage, and writes strings or streams there,
 * using UTF-8 for all text.
 */
package com.zalrilin.sdk;

import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Scanner;

// 路径相对SD卡根目录
public class FileUtils {

	public String getStringFromUrl(String url) throws IOException {
		// "\\A" makes the whole stream one token; an empty response gives "".
		Scanner in = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A");
		String text = in.hasNext() ? in.next() : "";
		in.close();
		return text;
	}

	public String readSDFile(String path) throws IOException {
		// Throws NoSuchFileException, an IOException, when the file is absent.
		return new String(Files.readAllBytes(sdFile(path).toPath()), "UTF-8");
	}

	public void write2SDFromString(String path, String text) throws IOException {
		write2SDFromInput(path, new ByteArrayInputStream(text.getBytes("UTF-8")));
	}

	public void write2SDFromInput(String path, InputStream in) throws IOException {
		File file = sdFile(path);
		// Creates any missing folders, so nested paths like 9133/static/sdk/login.html can be
		// written.
		file.getParentFile().mkdirs();
		// Overwrites an existing file. The given stream is closed after the copy, so callers hand
		// it over.
		Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();
	}

	private static File sdFile(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}
}
