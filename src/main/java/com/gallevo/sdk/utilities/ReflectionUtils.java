package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.DataPointBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

/**
 * Utility class to reflect on serializable fields
 */
public final class ReflectionUtils {

  /**
   * This method does the following:
   * <ul>
   * <li>Enumerate all fields of the passed in class including fields in base classes (traversing
   * up the hierarchy).</li>
   * <li>Ignore class hierarchy above DataPoint, and DataPointBuilder including its own
   * hierarchy.</li>
   * <li>Ignore fields marked non serializable with Transient keyword.</li>
   * </ul>
   *
   * @param clazz Class to be reflected on
   * @return List of fields that we should be serializing
   */
  public static Field[] getSerializableFields(Class<?> clazz) {
    // Fields are kept in a set, so the order of the returned array is unspecified. Callers must
    // not depend on field order.
    Set<Field> fields = new HashSet<Field>();
    Class<?> tempClazz = clazz;
    try {
      // The walk stops before DataPointBuilder, so none of its fields are included. It also stops
      // after DataPoint, whose own fields are included but not its superclasses'. Otherwise it
      // ends at the top of the hierarchy.
      while (!(tempClazz == DataPointBuilder.class || tempClazz == null)) {
        for (Field field : tempClazz.getDeclaredFields()) {
          if (Modifier.isTransient(field.getModifiers()) || "serialVersionUID"
              .equals(field.getName())) {
            continue;
          }
          fields.add(field);
        }
        if (tempClazz == DataPoint.class) {
          break;
        }
        tempClazz = tempClazz.getSuperclass();
      }
    } catch (SecurityException e) {
      SdkLogger.logDebug("Security Exception in " + clazz.getName());
      throw e;
    }
    return fields.toArray(new Field[fields.size()]);
  }

  /**
   * Returns null for an abstract class, an interface, or a class without an accessible no-argument
   * constructor. Exceptions thrown by the constructor itself still propagate.
   */
  public static <T> T instantiate(Class<? extends T> clazz) {
    try {
      return clazz.newInstance();
    } catch (InstantiationException e) {
      return null;
    } catch (IllegalAccessException e) {
      return null;
    }
  }

}
