/*
 * Converts each data point to its upload map and wraps the list under the key "data_points". It
 * then serializes the result little-endian with the registered binary serializer and gzips the
 * bytes.
 */
package com.gallevo.sdk.upload;

import com.gallevo.sdk.data.DataPoint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Encodes a list of DataPoints into gzipped bytes.
 */
public final class PointEncoder {

  // ~Fields --------------------------------------------------------------------------------------

  public final short version = 3;

  // ~Methods -------------------------------------------------------------------------------------

  private static byte[] gzip(byte[] data) {
    // The gzip stream must be closed before reading bos, because closing writes the gzip trailer.
    // An IOException yields null instead of bytes.
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      GZIPOutputStream gzip = new GZIPOutputStream(bos);
      gzip.write(data);
      gzip.close();
      bos.close();
      return bos.toByteArray();
    } catch (IOException ex) {
      return null;
    }
  }

  public static <T extends DataPoint> byte[] encode(List<T> dataPoints) {
    List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
    for (DataPoint point : dataPoints) {
      records.add(point.asMapForUpload());
    }
    Map<String, Object> dataToEncode = new HashMap<String, Object>();
    dataToEncode.put("data_points", records);
    // The buffer is sized as twice the length of the map's toString plus 36. For example, a
    // 1,000-character string allocates 2,036 bytes, and the serialized form must fit within that.
    ByteBuffer byteBuffer = ByteBuffer.allocate(2 * dataToEncode.toString().length() + 36)
                                      .order(ByteOrder.LITTLE_ENDIAN);
    com.gallevo.sdk.serialization.binary.SerializerRegistry.getSerializer()
        .serialize(byteBuffer, dataToEncode);
    ((Buffer) byteBuffer).flip();
    // flip() set the limit to the number of bytes written, so only the serialized content is
    // copied out.
    byte[] encoded = new byte[byteBuffer.limit()];
    byteBuffer.get(encoded);
    return gzip(encoded);
  }

}
