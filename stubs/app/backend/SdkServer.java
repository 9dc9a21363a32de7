/*
 * Stands in for the Gallevo SDK's server, which can't be had: a small HTTP server on 127.0.0.1
 * (the SDK finds it through the manifest meta-data com.gallevo.sdk.server_url). It answers the
 * SDK's authentication call with the SDK configuration (thrift binary) for a known SDK key and a
 * driver id, and refuses an unknown key with 401.
 * Start: java app.backend.SdkServer [port] (18081).
 */
package app.backend;

import com.gallevo.sdk.thrift.AwsUploadConfig;
import com.gallevo.sdk.thrift.DataTypeUploadConfig;
import com.gallevo.sdk.thrift.EventDetectionConfig;
import com.gallevo.sdk.thrift.MiscConfig;
import com.gallevo.sdk.thrift.SdkConfig;
import com.gallevo.sdk.thrift.SpeedingConfig;
import com.gallevo.sdk.thrift.TripDetectionSdkConfig;
import com.gallevo.sdk.thrift.TripStartDetectionModeAndroid;
import com.gallevo.sdk.thrift.UploadConfig;
import com.gallevo.sdk.thrift.ZDRClientLogLevel;
import com.gallevo.sdk.thrift.ZDRDataType;
import com.gallevo.sdk.thrift.ZDREventType;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;

public final class SdkServer {
    public static final int PORT = 18081;
    /** The SDK key the server knows from the start, and its application. */
    public static final String DEMO_KEY = "demo-sdk-key";

    private final HttpServer http;
    private final Map<String, String> applications = new ConcurrentHashMap<>();
    /** Driver ids seen per application. */
    public final Map<String, List<String>> drivers = new ConcurrentHashMap<>();

    public SdkServer(int port) throws IOException {
        applications.put(DEMO_KEY, "demo-app");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/sdk/v6/authenticate_sdk", this::authenticate);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        new SdkServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("SDK server on 127.0.0.1:" + (args.length > 0 ? args[0] : PORT));
    }

    public void stop() {
        http.stop(0);
    }

    private void authenticate(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String applicationId = applications.get(query.get("apikey"));
        String driverId = query.get("user_id");
        if (applicationId == null) {
            send(exchange, 401, new byte[0]);
        } else if (driverId == null || driverId.isEmpty()) {
            send(exchange, 400, new byte[0]);
        } else {
            drivers.computeIfAbsent(applicationId, k -> new ArrayList<>()).add(driverId);
            try {
                send(exchange, 200, new TSerializer(new TBinaryProtocol.Factory())
                        .serialize(configFor(applicationId, query.get("apikey"))));
            } catch (TException e) {
                send(exchange, 500, new byte[0]);
            }
        }
    }

    /** The configuration of an application: its upload settings in the SDK key, detection, upload. */
    static SdkConfig configFor(String applicationId, String key) {
        AwsUploadConfig aws = new AwsUploadConfig();
        aws.applicationId = applicationId;
        aws.appKey = key;
        aws.accessKey = "local-access-key";
        aws.secretKey = "local-secret-key";
        aws.queueName = "gallevo-" + applicationId;
        aws.queueUrl = aws.queueName;
        SdkConfig config = new SdkConfig();
        config.sdkKey = new Gson().toJson(aws);
        config.tripDetection = new TripDetectionSdkConfig();
        config.tripDetection.tripStartDetectionModeAndroid = TripStartDetectionModeAndroid.Default;
        config.eventDetection = new EventDetectionConfig();
        config.eventDetection.eventTypes = Arrays.asList(ZDREventType.Accident,
                ZDREventType.PhoneUse, ZDREventType.HardBrake, ZDREventType.AggressiveAcceleration,
                ZDREventType.OverSpeeding);
        config.eventDetection.speedingConfig = new SpeedingConfig();
        config.upload = new UploadConfig();
        config.upload.enabled = true;
        config.upload.dataTypes = new ArrayList<>();
        for (ZDRDataType type : new ZDRDataType[] {ZDRDataType.TripSummary, ZDRDataType.Event,
                ZDRDataType.GPS, ZDRDataType.Battery, ZDRDataType.Driver, ZDRDataType.SpeedBand}) {
            DataTypeUploadConfig typeConfig = new DataTypeUploadConfig();
            typeConfig.dataType = type;
            config.upload.dataTypes.add(typeConfig);
        }
        config.misc = new MiscConfig();
        config.misc.logLevel = ZDRClientLogLevel.Info;
        return config;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
