package com.gallevo.sdk.thrift;

/**
 * Where and as whom uploads go: the application, its key, the AWS credentials and the SQS queue.
 */
public class AwsUploadConfig {
  public String appKey;
  public String applicationId;
  public String accessKey;
  public String secretKey;
  public String queueUrl;
  public String queueName;
}
