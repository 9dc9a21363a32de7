/*
 * Uploads locally stored data points in batches for each configured data type, deciding per type
 * whether to send and up to what timestamp from connectivity, Wi-Fi, charging and debug or
 * feedback identifiers. Progress is kept on a ClientSnapshot held by DataStore: each batch starts
 * after the type's upload watermark, and a successful upload advances the watermark and stores the
 * snapshot again before the next batch. Each upload attempt is reported as a local "network_event"
 * broadcast. One constructor takes an existing SqsUploader; the other builds one from the stored
 * SDK key and leaves it null when parsing fails, which makes uploadData return 1.
 */
package com.gallevo.sdk.upload;

import android.content.Context;
import android.content.Intent;

import com.amazonaws.auth.BasicAWSCredentials;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.gallevo.sdk.data.ClientSnapshot;
import com.gallevo.sdk.data.ConfigParser;
import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.StoredSdkConfig;
import com.gallevo.sdk.thrift.UploadConfig;
import com.gallevo.sdk.metrics.events.NetworkEvent;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.store.SdkPreferences;
import com.gallevo.sdk.thrift.AwsUploadConfig;
import com.gallevo.sdk.thrift.DataTypeUploadConfig;
import com.gallevo.sdk.thrift.ZDRDataType;
import com.gallevo.sdk.utilities.SdkClock;
import com.gallevo.sdk.utilities.SdkLogger;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public final class DataUploader {

    /**
     * Only these types may extend a debug-only upload up to the feedback identifier.
     */
    private static final Set<ZDRDataType> uploadDataTypes =
            EnumSet.of(ZDRDataType.GPS, ZDRDataType.Motion);

    private final SdkPreferences driverSession;
    private final DataStore sdkState;

    private String driverId;
    private Context context;
    private SqsUploader networkUploader;
    /**
     * Runs last in a successful cycle to send debug data for the same upload configuration.
     */
    private final DebugDataUploader recorder;

    public DataUploader(final Context context, final String driverId,
            DataStore state, SqsUploader uploader) {
        this.context = context;
        this.driverId = driverId;
        this.sdkState = state;
        this.networkUploader = uploader;
        recorder = new DebugDataUploader(context, sdkState.analyticsLogger);
        driverSession = SdkPreferences.getInstance(context);
    }

    private void broadcastNetworkEvent(boolean success,
                                       long duration,
                                       DeviceState deviceState,
                                       long byteCount) {
        // The broadcast stays within the app process; listeners match the "network_event" action
        // and read the event from the extra of the same name.
        LocalBroadcastManager bus = LocalBroadcastManager.getInstance(context);
        NetworkEvent event = new NetworkEvent("upload", success, deviceState.wifi,
                byteCount, duration);
        Intent intent = new Intent();
        intent.setAction("network_event");
        intent.putExtra("network_event", event);
        bus.sendBroadcast(intent);
    }

    /**
     * ClientSnapshot entries are skipped in the per-type loop; this scan tells whether the
     * snapshot should be uploaded on its own at the end.
     */
    private static boolean hasClientSnapshot(List<DataTypeUploadConfig> dataTypesToUpload) {
        for (DataTypeUploadConfig typeConfig : dataTypesToUpload) {
            if (typeConfig.dataType == ZDRDataType.ClientSnapshot) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uploads pending data points.
     * @return 0 on success, 1 if there is no uploader, 2 otherwise
     */
    public final int uploadData() {
        if (networkUploader == null) {
            SdkLogger.logDebug("uploader is NULL. Cannot continue uploader task.");
            return 1;
        }

        final StoredSdkConfig dataStore = SdkPreferences.
                getInstance(context).getSdkConfig();

        final UploadConfig batch = dataStore.getUploadConfig();

        // Obtain the current state of this device.
        final DeviceState deviceState = DeviceState.capture(context, batch);

        // Trip analysis runs synchronously on the calling thread before any data is fetched.
        final TripAnalysisTask tripAnalysisTask = new TripAnalysisTask(
                context, sdkState);
        tripAnalysisTask.run();

        boolean encounteredError = false;
        List<DataTypeUploadConfig> dataTypesToUpload = dataStore.getUploadConfig().dataTypes;
        // An absent or empty type list ends the cycle with code 2 before anything is fetched or
        // sent.
        if (dataTypesToUpload == null || dataTypesToUpload.isEmpty()) {
            // Nothing to upload; the interrupt flag is cleared as on the other failure paths.
            Thread.interrupted();
            return 2;
        }
        // Byte counter at cycle start, used at the end to log everything sent in this cycle.
        long startUploadBytes = networkUploader.bytesSent;
        DataPointFetcher fetcher = new DataPointFetcher(sdkState, dataStore);
        ClientSnapshot snapshot = sdkState.getClientSnapshot();
        // Failed upload attempts, counted across all data types.
        int retries = 0;
        typeLoop: for (DataTypeUploadConfig typeConfig : dataTypesToUpload) {
            // Thread.interrupted clears the flag as it reads it, so one interrupt is seen by only
            // one check; here it stops the remaining types and leads to code 2.
            if (Thread.interrupted()) {
                encounteredError = true;
                break;
            }

            if (typeConfig.dataType != null
                && typeConfig.dataType != ZDRDataType.ClientSnapshot) {
                // until stays -1, skipping the type, when the device is offline or the type's
                // constraints are not met.
                long until = -1;
                if (deviceState.connected && typeConfig.dataType != null) {
                    // Debug-only types upload up to debugId; GPS and Motion extend to the larger
                    // of feedbackId and debugId when feedbackId is non-negative and the device is
                    // charging on Wi-Fi.
                    if (typeConfig.onlyOnDebugUpload) {
                        long debugId = deviceState.debugId;
                        Long feedbackId = deviceState.feedbackId;
                        if (uploadDataTypes.contains(typeConfig.dataType) && feedbackId >= 0 &&
                                deviceState.charging && deviceState.wifi) {
                            until = Math.max(feedbackId, debugId);
                        } else {
                            until = debugId;
                        }
                    } else {
                        // For regular types each enabled constraint must hold; with neither flag
                        // set the type uploads up to the current time.
                        boolean constraintsSatisfied = true;
                        if (typeConfig.onlyOnWifi) {
                            constraintsSatisfied = deviceState.wifi;
                        }

                        if (typeConfig.onlyWhenCharging) {
                            constraintsSatisfied &= deviceState.charging;
                        }

                        if (constraintsSatisfied) {
                            until = SdkClock.getTimestamp();
                        }
                    }
                }

                // A limit of 0 or below, including a non-positive debugId, means nothing is
                // uploaded for this type.
                if (until > 0) {
                    while (true) {
                        // retries is shared across all types, so the third failed upload anywhere
                        // in the cycle aborts the whole cycle.
                        if (retries >= 3 || Thread.interrupted()) {
                            encounteredError = true;
                            break typeLoop;
                        }

                        // Fetches at most 10000 points strictly after the last uploaded timestamp;
                        // an empty batch means the type is caught up and the loop moves to the
                        // next type.
                        long fromTimestamp = snapshot.getUploadWatermark(typeConfig.dataType) + 1;
                        List<? extends DataPoint> points = fetcher.fetch(typeConfig.dataType,
                                fromTimestamp, until, 10000);
                        if (points.isEmpty()) {
                            break;
                        }

                        // Update the saved max timestamp.
                        DataPoint maxPoint = points.get(points.size() - 1);
                        // The last point in the batch is taken as its maximum timestamp.
                        snapshot.setMaxSavedTimestamp(typeConfig.dataType, maxPoint.timestamp);

                        long startTime = SdkClock.getTimestamp();
                        long startBytes = networkUploader.bytesSent;
                        long uploadedWatermark = networkUploader.upload(points);

                        long duration = SdkClock.getTimestamp() - startTime;

                        // A non-positive watermark from the uploader counts as a failure; because
                        // the watermark is not moved, the same range is fetched again on the next
                        // pass.
                        if (uploadedWatermark <= 0) {
                            retries++;
                            broadcastNetworkEvent(false, duration, deviceState, 0);
                            continue;
                        }

                        long byteCount = networkUploader.bytesSent - startBytes;
                        broadcastNetworkEvent(true, duration, deviceState, byteCount);

                        // Advancing the watermark and storing the snapshot with a forced flush
                        // before the next fetch makes the next batch, and any later cycle, start
                        // after the uploaded points.
                        snapshot.setUploadWatermark(typeConfig.dataType, uploadedWatermark);
                        snapshot.timestamp = SdkClock.getTimestamp();

                        sdkState.addPoint(snapshot);
                        sdkState.flushIfNeeded(true);
                        SdkLogger.logDebug("Updated watermarks for " +
                                driverSession.getDriverId() +
                                " for type: " + typeConfig.dataType.name() +
                                " till timestamp " + uploadedWatermark);
                    }
                }
            }
        }

        if (encounteredError) {
            // Clear the interrupt flag before giving up.
            Thread.interrupted();
            return 2;
        }

        // snapshotCopy is the same object as snapshot, so the timestamp set on the next line is
        // the one stored and uploaded.
        DataPoint snapshotCopy = snapshot;
        snapshot.timestamp = SdkClock.getTimestamp();

        // Upload the snapshot itself when it is among the configured data types.
        if (DataUploader.hasClientSnapshot(dataTypesToUpload) && retries < 3
                && !Thread.interrupted()) {
            List<DataPoint> snapshotSet = Collections.singletonList(snapshotCopy);
            // The result of this upload is not checked; the snapshot is stored locally below
            // either way.
            networkUploader.upload(snapshotSet);
        }

        sdkState.addPoint(snapshotCopy);
        sdkState.flushIfNeeded(true);
        long deltaBytes = networkUploader.bytesSent - startUploadBytes;
        // deltaBytes covers every data-type batch and the snapshot upload in this cycle.
        SdkLogger.logDebug("Uploaded bytes in this cycle: %d", deltaBytes);

        // This check also clears the flag; an interrupt seen here skips the debug upload and
        // returns 2 after the snapshot has already been stored.
        if (!Thread.interrupted()) {
            recorder.upload(batch);
            return 0;
        } else {
            return 2;
        }
    }

    public DataUploader(final Context context) {
        this.context = context;
        driverSession = SdkPreferences.getInstance(context);
        sdkState = DataStore.getInstance();
        driverId = driverSession.getDriverId();
        recorder = new DebugDataUploader(context, sdkState.analyticsLogger);

        String clientId = driverSession.getApplicationId();
        // This local driverId shadows the field; SqsUploader receives both the preference driver
        // id held in the field and this configuration driver id.
        String driverId = driverSession.getGallevoConfiguration().getDriverId();

        AwsUploadConfig uploadConfig = ConfigParser.parse(
                driverSession.getSdkConfig().sdkKey);
        // With no parsed config, networkUploader stays null and uploadData returns 1.
        if (uploadConfig == null) {
            SdkLogger.logDebug("Couldn't initialize the uploader. SDK key is NULL.");
            return;
        }

        BasicAWSCredentials credentials = new BasicAWSCredentials(
                uploadConfig.accessKey, uploadConfig.secretKey);
        networkUploader = new SqsUploader(clientId, this.driverId, driverId,
                uploadConfig.queueUrl, credentials);
    }
}
