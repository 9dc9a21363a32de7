package com.gallevo.sdk.utilities;

import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * A collection bounded in size. Once the capacity is exceeded, the oldest items are removed.
 * @param <T> Type of the stored items.
 */
public final class BoundedDataQueue<T> {
  private final Class<T> elementClass;
  private int capacity;
  private LinkedList<T> items;

  public BoundedDataQueue(int capacity, Class<T> elementClass) {
    this.capacity = capacity;
    this.elementClass = elementClass;
    items = new LinkedList<T>();
  }

  /**
   * Null items are ignored. After an add, the oldest items are dropped until the size is at most
   * capacity. For example, with capacity 3, a,b,c plus d leaves b,c,d.
   */
  public final synchronized void add(T item) {
    if (item == null) {
      IllegalStateException ex = new IllegalStateException("Null datapoint: " + elementClass.getName());
      return;
    }
    items.add(item);
    try {
      while (items.size() > capacity) {
        items.poll(); // Remove elements from the buffer head
      }
    } catch (NoSuchElementException e) {
      SdkLogger.logDebug("Illegal state: " + e.getMessage());
    }
  }

  /**
   * Returns the internal list itself, not a copy. Changes made through it affect the queue and are
   * not synchronized.
   */
  public final synchronized LinkedList<T> getItems() {
    return items;
  }
}
