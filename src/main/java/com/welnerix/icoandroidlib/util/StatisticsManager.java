/*
 * Reports an app start to a remote service and stores the identifier the service returns as the
 * userId preference, which later calls send back.
 */
package com.welnerix.icoandroidlib.util;

import android.content.Context;
import android.util.Log;

import com.welnerix.icoandroidlib.R;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Scanner;

public class StatisticsManager {
	public static void logAppUse(Context ctx, String app) {
		String server = ctx.getResources().getString(R.string.icoMobileService);
		String userid = ConfigurationsUtils.getFastSharedPreference(ctx, "userId");

		// A missing preference and the literal text "null" are both sent as userId=0.
		if ((userid == null) || (userid.equals("null"))) {
			userid = "0";
		}

		StringBuilder sb = new StringBuilder();
		// With server text S, app x and nothing stored, the URL is S followed by
		// AppStart?app=x&userId=0; neither value is URL-encoded.
		sb.append(server).append("AppStart").append("?app=").append(app).append("&userId=").append(userid);

		try (Scanner sc = new Scanner(new URL(sb.toString()).openStream())) {
			// The first response line, trimmed and lowercased, replaces the stored userId; an
			// empty response throws NoSuchElementException and keeps the stored one.
			String uniqueId = sc.nextLine().trim().toLowerCase(Locale.ITALY);
			ConfigurationsUtils.setFastSharedPreference(ctx, "userId", uniqueId);
			// Logs the id that was sent, not the one just stored.
			Log.d("StatisticsManager", "registering app "+app+" with id "+userid);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException | NoSuchElementException e) {
			e.printStackTrace();
		}
	}
}
