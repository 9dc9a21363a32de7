/*
 * Performs blocking HTTP GET and JSON POST requests with 20-second connect and read timeouts. Each
 * request that gets a status code is reported as a NetworkEvent broadcast inside the app. Both
 * methods reduce the outcome to a ResponseData holding the status code and body. An IOException is
 * logged and returned as code 404 with no body, and no event is sent for it. The connection is
 * disconnected on every path.
 */
package com.gallevo.sdk.utilities;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.amazonaws.util.IOUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.gallevo.sdk.metrics.events.NetworkEvent;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpRequests {

  /**
   * Returns the status code, with a body only on 200; any other code gives a null body.
   */
  public static ResponseData httpGet(String event, Context context, String urlString) {
    HttpURLConnection conn = null;
    try {

      long startTime = SdkClock.getTimestamp();

      URL url = new URL(urlString);
      conn = (HttpURLConnection) url.openConnection();
      conn.setConnectTimeout(20000 /* milliseconds */);
      conn.setReadTimeout(20000 /* milliseconds */);

      int responseCode = conn.getResponseCode();
      byte[] bytes = null;
      // Measured after the response code arrives and before the body is read, so body download
      // time is not included in the duration.
      long duration = SdkClock.getTimestamp() - startTime;
      if (HttpURLConnection.HTTP_OK == responseCode) {
        BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
        bytes = IOUtils.toByteArray(in);
        SdkLogger.logDebug("From connection: code=" + responseCode + " length="
            + bytes.length);
        sendNetworkEvent(context, event, true, duration, bytes.length);
      } else {
        SdkLogger.logDebug("From connection: code=" + responseCode);
        sendNetworkEvent(context, event, false, duration, 0);
      }

      return new ResponseData(responseCode, bytes);

    } catch (IOException e) {
      SdkLogger.logDebug("HTTP Error=" + e.toString());
      return new ResponseData(HttpURLConnection.HTTP_NOT_FOUND, null);
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
    }
  }

  /**
   * Sends content.toString() as UTF-8 with a JSON content type whatever dataType says; dataType
   * appears only in log lines.
   */
  public static ResponseData httpPost(String event, Context context, String urlString,
                                      Object content, String dataType) {
    DataOutputStream dataOutputStream = null;
    HttpURLConnection connection = null;
    // Taken before connecting, so the reported duration includes the upload as well as the wait
    // for the response.
    long startTime = SdkClock.getTimestamp();
    try {
      URL url = new URL(urlString);
      connection = (HttpURLConnection) url.openConnection();
      connection.setConnectTimeout(20000 /* milliseconds */);
      connection.setReadTimeout(20000 /* milliseconds */);
      connection.setRequestMethod("POST");
      connection.setDoInput(true);
      connection.setDoOutput(true);
      connection.setUseCaches(false);
      connection.setRequestProperty("Content-Type", "application/json");
      dataOutputStream = new DataOutputStream(connection.getOutputStream());
      String contentToWrite = content.toString();
      SdkLogger.logVerbose("Payload = %s", contentToWrite);
      dataOutputStream.write(contentToWrite.getBytes("UTF-8"));
      // DataOutputStream counts the bytes written, which here is the UTF-8 length of the payload.
      // This count feeds the event's transferred size.
      int written = dataOutputStream.size();
      dataOutputStream.flush();
      dataOutputStream.close();
      int responseCode = connection.getResponseCode();
      long duration = SdkClock.getTimestamp() - startTime;
      byte[] bytes = null;
      if (HttpURLConnection.HTTP_OK == responseCode) {
        BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
        bytes = IOUtils.toByteArray(in);
        SdkLogger.logDebug("From HTTP POST connection: code=" + responseCode + " length="
                    + bytes.length + " dataType= " + dataType);
        // The bytes reported are upload plus download, and a failed code reports the upload alone.
        // For example, 300 bytes sent and 50 received give 350.
        sendNetworkEvent(context, event, true, duration, written + bytes.length);

      } else {
        sendNetworkEvent(context, event, false, duration, written);
        SdkLogger.logDebug("From HTTP POST connection: code=" + responseCode + " dataType= "
                  + dataType);
      }
      return new ResponseData(responseCode, bytes);

    } catch (IOException e) {
      SdkLogger.logDebug("HTTP POST Error=" + e.toString() + " dataType= " + dataType);
      return new ResponseData(HttpURLConnection.HTTP_NOT_FOUND, null);
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  private static void sendNetworkEvent(Context context, String event, boolean success, long
      timeTookMs, long transferedBytes) {
    // Wi-Fi state is read from the application context and says only whether the radio is on at
    // the moment the event is sent.
    WifiManager wifiManager = ((WifiManager)context.getApplicationContext()
        .getSystemService(Context.WIFI_SERVICE));
    boolean wifiEnabled = wifiManager.isWifiEnabled();
    NetworkEvent networkEvent = new NetworkEvent(event, success, wifiEnabled, transferedBytes,
        timeTookMs);
    Intent intent = new Intent();
    // The action and the extra key are the same string, so a receiver registered with
    // LocalBroadcastManager for this action finds the event under that key. The broadcast stays
    // within this process.
    intent.setAction("network_event");
    intent.putExtra("network_event", networkEvent);
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }
}
