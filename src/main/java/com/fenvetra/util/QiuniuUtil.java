/*
 * Each QiuniuUtil holds one file path and one callback. upload starts a plain thread that runs
 * send. send reads the whole file into memory, POSTs it as the request body and reads the url from
 * the JSON reply. Whatever happens, one result is posted back through a Handler on the main
 * looper.
 */
package com.fenvetra.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Uploads one local file to the image storage and reports the file's public url. The file's
 * bytes are POSTed to the storage's upload address on a background thread; the storage answers
 * {"code":0,"url":"..."}. The callback is called on the main thread.
 */
public class QiuniuUtil {

	/**
	 * send appends the file name to this address as the name query parameter.
	 */
	private static final String UPLOAD_URL = "http://upload.qiniu.example/upload";

	private Context context;
	private String localPath;
	private UploadFileCallback callback;

	public interface UploadFileCallback {
		/**
		 * @param success whether the storage took the file
		 * @param url the file's url when success, otherwise null
		 */
		void uploadResult(boolean success, String url);
	}

	public QiuniuUtil(Context context, String localPath, UploadFileCallback callback) {
		this.context = context;
		this.localPath = localPath;
		this.callback = callback;
	}

	/**
	 * Each call starts a new thread and a new upload, so calling it twice sends the file twice and
	 * calls the callback twice.
	 */
	public void upload() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = null;
				try {
					// Any exception, such as a missing file, a network failure or a reply that is
					// not JSON, is caught here and reported as a failure with a null url.
					url = send();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String result = url;
				// Posting to the main looper lets the callback touch views. It runs after send has
				// returned.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// success depends only on the url being non-null.
						callback.uploadResult(result != null, result);
					}
				});
			}
		}).start();
	}

	/**
	 * Sends the file; returns its url, or null when the storage refused it.
	 */
	private String send() throws Exception {
		File file = new File(localPath);
		// The whole file is read before connecting, so its size is known for the fixed-length
		// body, and memory use grows with the file.
		byte[] bytes = readFile(file);
		// URLEncoder turns, for example, "my photo.jpg" into "my+photo.jpg".
		URL url = new URL(UPLOAD_URL + "?name=" + URLEncoder.encode(file.getName(), "UTF-8"));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			// A fixed length sends a Content-Length header and lets HttpURLConnection stream the
			// bytes without buffering them a second time.
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// Any status other than 200, including other 2xx codes, counts as a refusal.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			JSONObject obj = new JSONObject(new String(readAll(in), "UTF-8"));
			in.close();
			// The null fallback makes a missing url read as null.
			String fileUrl = obj.optString("url", null);
			// The -1 fallback makes a reply without code fail.
			if (obj.optInt("code", -1) != 0 || fileUrl == null || fileUrl.length() == 0) {
				return null;
			}
			return fileUrl;
		} finally {
			// disconnect runs on every path, including the early null returns and exceptions.
			conn.disconnect();
		}
	}

	/**
	 * The stream is closed in finally even when reading fails.
	 */
	private static byte[] readFile(File file) throws Exception {
		InputStream in = new FileInputStream(file);
		try {
			return readAll(in);
		} finally {
			in.close();
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads in 8 KB chunks until read returns -1 at the end of the stream.
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
