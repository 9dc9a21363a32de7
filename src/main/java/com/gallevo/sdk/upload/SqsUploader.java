/*
 * Sends lists of data points to an SQS queue in batches sized from the first point's estimated
 * upload size. Each batch is encoded by PointEncoder and wrapped in a Thrift Data record with the
 * driver, application and user ids. The record is serialized with the binary protocol,
 * Base64-encoded and sent as one message. upload stops at the first failed batch and returns the
 * timestamp of the last point in the last batch sent, or -1 when nothing was sent.
 */
package com.gallevo.sdk.upload;

import android.util.Base64;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sqs.AmazonSQSClient;
import com.amazonaws.services.sqs.model.InvalidMessageContentsException;
import com.amazonaws.services.sqs.model.SendMessageRequest;
import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.thrift.Data;
import com.gallevo.sdk.thrift.ZDRClientType;
import com.gallevo.sdk.thrift.ZDRDataType;
import com.gallevo.sdk.utilities.DataTypeMapper;
import com.gallevo.sdk.utilities.SdkLogger;

import java.nio.ByteBuffer;
import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TMemoryBuffer;

/**
 * Uploads any given passed in data onto a specified amazon SQS queue
 */
public final class SqsUploader {

  // Fields ---------------------------------------------------------------------------------------

  private AmazonSQSClient sqsClient;
  private String queueUrl;
  private PointEncoder encoder;
  /**
   * Accumulates Base64 message lengths across all calls; for this ASCII text, characters equal
   * bytes.
   */
  long bytesSent = 0;
  private String applicationId;
  private String driverId;
  private String userId;

  // Constructor ----------------------------------------------------------------------------------

  public SqsUploader(String appId, String driverId, String userId, String queueUrl,
      AWSCredentials credentials) {
    this.applicationId = appId;
    this.driverId = driverId;
    this.userId = userId;
    ClientConfiguration conf = new ClientConfiguration();
    // Connect and socket timeouts are 10 seconds each, and the client is pinned to the US West 2
    // region.
    conf.withConnectionTimeout(10000);
    conf.withSocketTimeout(10000);
    sqsClient = new AmazonSQSClient(credentials, conf);
    sqsClient.setRegion(Region.getRegion(Regions.US_WEST_2));
    this.queueUrl = queueUrl;
    encoder = new PointEncoder();
  }

  // Methods --------------------------------------------------------------------------------------

  private <T extends DataPoint> boolean sendBatch(List<T> batch) {
    SdkLogger.logDebug("Uploading to queue: " + queueUrl + " : " +
                                  batch.get(0).getClass().getName());
    try {
      byte[] encoded = PointEncoder.encode(batch);
      ZDRDataType zdrType = DataTypeMapper.toZDRDataType(batch.get(0).getClass());
      // An unmapped class is logged and reported as a failure without anything being sent.
      if (zdrType == null) {
        IllegalArgumentException ex = new IllegalArgumentException(String.format(
            "Unknown DataPoint class %s", batch.get(0).getClass().getName()));
        SdkLogger.logError(ex.getMessage());
        return false;
      }
      final Data dataObject = new Data(zdrType, driverId, ByteBuffer.wrap(encoded));
      dataObject.clientType = ZDRClientType.android;
      dataObject.setDataVersionId((short) 2);
      dataObject.applicationId = applicationId;
      dataObject.userId = userId;
      // The memory buffer grows as needed, and its backing array can be longer than the content,
      // so transport.length() bounds the encoded range.
      TMemoryBuffer transport = new TMemoryBuffer(1024);
      TProtocol protocol = new TBinaryProtocol(transport);
      dataObject.write(protocol);
      // NO_WRAP keeps the message on a single line with no inserted newlines.
      String message = Base64.encodeToString(
          transport.getArray(), 0, transport.length(), Base64.NO_WRAP);

      SendMessageRequest request = new SendMessageRequest(queueUrl, message);
      SdkLogger.logDebug("Pts: %d Msg size: %d Type: %s",
          batch.size(), message.length(), batch.get(0).getClass().getName());
      sqsClient.sendMessage(request);
      // bytesSent grows only after sendMessage returns without throwing.
      bytesSent += message.length();
      return true;
    } catch (InvalidMessageContentsException e) {
      SdkLogger.logDebug("Invalid JSON encoding", e);
    } catch (AmazonServiceException e) {
      // Amazon could not receive the data
      SdkLogger.logDebug("Amazon service could not receive data " +
              batch.get(0).getClass().getName() + ". Num datapoints: " + batch.size(), e);
    } catch (AmazonClientException e) {
      // Amazon client could not send the data
      SdkLogger.logDebug("Amazon client could not send data", e);
    } catch (TException e) {
      SdkLogger.logDebug("Could not serialize the thrift message", e);
    }
    return false;
  }

  public <T extends DataPoint> long upload(List<T> points) {
    final int numPoints = points.size();
    // An empty list returns -1, the same value as a failure.
    if (numPoints == 0) {
      return -1;
    }
    if (queueUrl == null) {
      SdkLogger.logDebug("Could not discover the SQS queue URL during upload.");
      return -1;
    }

    // Points per batch, allowing 25% over each point's estimated "uploadSizeBytes".
    final int estimatedPoints = (196608 / (points.get(0).uploadSizeBytes() * 5 / 4));

    long uploadWatermark = -1;
    // Example: 4000 points at 1572 per batch give the ranges [0,1572), [1572,3144) and
    // [3144,4000). subList returns views of the input, so the list must not change during upload.
    for (int i = 0; i * estimatedPoints < points.size(); ++i) {
      final List<T> batch =
          points.subList(i * estimatedPoints,
              Math.min((i + 1) * estimatedPoints, points.size()));
      final boolean success = sendBatch(batch);
      // Stopping at the first failure keeps the watermark at the last point of the last successful
      // batch. For example, if batch 2 fails, the result is the last timestamp of batch 1.
      if (!success) {
        break;
      }
      final T lastPoint = batch.get(batch.size() - 1);
      uploadWatermark = lastPoint.timestamp;
    }
    return uploadWatermark;
  }
}
