/*
 * Stands in for the Gallevo SDK's server and its AWS SQS upload queue, which can't be had: a small
 * HTTP server on 127.0.0.1 (the SDK finds it through the manifest meta-data
 * com.gallevo.sdk.server_url). It answers the SDK's authentication call with the SDK configuration
 * (thrift binary) for a known SDK key and a driver id, and refuses an unknown key with 401. The
 * configuration's queue URL points the SDK's SQS client here: SendMessage is accepted and each
 * upload batch kept, decoded (Base64, thrift Data, gzip, the SDK's binary encoding). The debug data
 * call (POST /v1/debug_data, a JSON array of debug and metric points) is accepted and each point kept.
 * Start: java app.backend.SdkServer [port] (18081).
 */
package app.backend;

import com.gallevo.sdk.serialization.binary.SerializerRegistry;
import com.gallevo.sdk.thrift.AwsUploadConfig;
import com.gallevo.sdk.thrift.Data;
import com.gallevo.sdk.thrift.DataTypeUploadConfig;
import com.gallevo.sdk.thrift.EventDetectionConfig;
import com.gallevo.sdk.thrift.EventRecord;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TDeserializer;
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
    /** The uploaded batches: the thrift Data and its decoded payload. */
    public final List<Data> messages = new CopyOnWriteArrayList<>();
    public final List<Object> batches = new CopyOnWriteArrayList<>();
    /** The uploaded debug and metric points, each a map of type, key and value. */
    public final List<Object> debugData = new CopyOnWriteArrayList<>();
    private final int port;

    public SdkServer(int port) throws IOException {
        this.port = port;
        applications.put(DEMO_KEY, "demo-app");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/sdk/v6/authenticate_sdk", this::authenticate);
        http.createContext("/queue/", this::sendMessage);
        http.createContext("/v1/debug_data", this::debugData);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        new SdkServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("SDK server on 127.0.0.1:" + (args.length > 0 ? args[0] : PORT));
    }

    public void stop() {
        http.stop(0);
    }

    /** Refuses the key from now on, as when an application's key is revoked. */
    public void revoke(String key) {
        applications.remove(key);
    }

    /** Knows the key as the application's. */
    public void restore(String key, String applicationId) {
        applications.put(key, applicationId);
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
                        .serialize(configFor(applicationId, query.get("apikey"),
                                "http://127.0.0.1:" + port + "/queue/")));
            } catch (TException e) {
                send(exchange, 500, new byte[0]);
            }
        }
    }

    /** The configuration of an application: its upload settings in the SDK key, detection, upload. */
    static SdkConfig configFor(String applicationId, String key, String queues) {
        AwsUploadConfig aws = new AwsUploadConfig();
        aws.applicationId = applicationId;
        aws.appKey = key;
        aws.accessKey = "local-access-key";
        aws.secretKey = "local-secret-key";
        aws.queueName = "gallevo-" + applicationId;
        aws.queueUrl = queues + aws.queueName;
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
                ZDRDataType.GPS, ZDRDataType.Battery, ZDRDataType.Driver, ZDRDataType.SpeedBand,
                ZDRDataType.TripFeedback, ZDRDataType.EventFeedback}) {
            DataTypeUploadConfig typeConfig = new DataTypeUploadConfig();
            typeConfig.dataType = type;
            config.upload.dataTypes.add(typeConfig);
        }
        config.upload.events = new ArrayList<>();
        for (String type : new String[] {"TripInternalData", "SdkMetric"}) {
            EventRecord event = new EventRecord();
            event.debugDataType = type;
            config.upload.events.add(event);
        }
        config.misc = new MiscConfig();
        config.misc.logLevel = ZDRClientLogLevel.Info;
        return config;
    }

    /** SQS SendMessage (query protocol): keeps the message and answers with its id and MD5. */
    private void sendMessage(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String message = form.get("MessageBody");
        if (!"SendMessage".equals(form.get("Action")) || message == null) {
            send(exchange, 400, new byte[0]);
            return;
        }
        try {
            Data data = new Data();
            new TDeserializer(new TBinaryProtocol.Factory())
                    .deserialize(data, Base64.getDecoder().decode(message));
            byte[] payload = readAll(new GZIPInputStream(
                    new ByteArrayInputStream(TBaseHelper.byteBufferToByteArray(data.payload))));
            batches.add(decode(ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)));
            messages.add(data);
            String md5 = String.format("%032x", new BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(message.getBytes(StandardCharsets.UTF_8))));
            send(exchange, 200, ("<SendMessageResponse><SendMessageResult><MD5OfMessageBody>" + md5
                    + "</MD5OfMessageBody><MessageId>" + UUID.randomUUID() + "</MessageId>"
                    + "</SendMessageResult><ResponseMetadata><RequestId>" + UUID.randomUUID()
                    + "</RequestId></ResponseMetadata></SendMessageResponse>")
                    .getBytes(StandardCharsets.UTF_8));
        } catch (TException | GeneralSecurityException | RuntimeException e) {
            send(exchange, 400, new byte[0]);
        }
    }

    /** The debug data call: keeps each point of the JSON array. */
    private void debugData(HttpExchange exchange) throws IOException {
        try {
            debugData.addAll(new Gson().fromJson(new String(readAll(exchange.getRequestBody()),
                    StandardCharsets.UTF_8), List.class));
            send(exchange, 200, "{}".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 400, new byte[0]);
        }
    }

    /** Reads one value of the SDK's binary encoding (SerializerRegistry). */
    static Object decode(ByteBuffer in) {
        switch (in.get()) {
            case SerializerRegistry.BOOLEAN:
                return in.get() != 0;
            case SerializerRegistry.INT:
                return in.getInt();
            case SerializerRegistry.LONG:
                return in.getLong();
            case SerializerRegistry.DOUBLE:
                return in.getDouble();
            case SerializerRegistry.STRING:
                return string(in);
            case SerializerRegistry.LIST:
                List<Object> list = new ArrayList<>();
                for (int n = in.getInt(); n > 0; n--) {
                    list.add(decode(in));
                }
                return list;
            case SerializerRegistry.MAP:
                Map<String, Object> map = new HashMap<>();
                for (int n = in.getInt(); n > 0; n--) {
                    map.put(string(in), decode(in));
                }
                return map;
            default:
                return null;
        }
    }

    private static String string(ByteBuffer in) {
        byte[] bytes = new byte[in.getInt()];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
