package com.milenex.milenex.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.milenex.milenex.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NetworkManager implements Constants {
	private static NetworkManager instance;

	public static synchronized NetworkManager getInstance() {
		if (instance == null)
			instance = new NetworkManager();
		return instance;
	}

	/**
	 * GETs SERVER_URL + uri off the main thread and hands the body to the listener on the main
	 * thread: the error body on an HTTP error, an empty string when there is no answer at all.
	 */
	public void toyorRequest(final String uri, final MyNetworkListener<String> listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = "";
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(SERVER_URL + uri).openConnection();
					InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					if (in != null) {
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) != -1; )
							out.write(buffer, 0, n);
						in.close();
					}
					connection.disconnect();
					body = out.toString(StandardCharsets.UTF_8.name());
				} catch (Exception e) {
					Log.i("toyorRequest", uri + ": " + e);
				}
				final String result = body;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						listener.getResult(result);
					}
				});
			}
		}).start();
	}
}
