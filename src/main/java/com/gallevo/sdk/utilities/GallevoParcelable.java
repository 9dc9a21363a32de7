/*
 * Gives subclasses Parcelable support by reflection. writeToParcel writes the runtime class name,
 * then every public, non-static, non-final field of a supported type. CREATOR reads the name back,
 * creates the class through its no-argument constructor and calls hydrate to read the fields. Both
 * sides sort fields by name, because the read order must match the write order exactly and
 * getFields returns fields in no guaranteed order. Fields of other types are skipped on both
 * sides, so after a round trip they keep their constructor defaults.
 */
package com.gallevo.sdk.utilities;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Base for Parcelable subclasses. Only supports public, non-final non-static
 * String, enum or primitive fields.
 */
public abstract class GallevoParcelable implements Parcelable {
    public static final Creator<GallevoParcelable> CREATOR =
            new Creator<GallevoParcelable>() {
                private GallevoParcelable fromParcel(Parcel source) {
                    try {
                        // The class named in the parcel needs an accessible no-argument
                        // constructor. A missing class or a failed construction is logged and
                        // yields null instead of an object.
                        GallevoParcelable object = (GallevoParcelable) Class.forName(source.readString()).newInstance();
                        hydrate(object, source);

                        return object;
                    } catch (ClassNotFoundException e) {
                        SdkLogger.logDebug(e.toString());
                        return null;
                    } catch (InstantiationException e) {
                        SdkLogger.logDebug(e.toString());
                        return null;
                    } catch (IllegalAccessException e) {
                        SdkLogger.logDebug(e.toString());
                        return null;
                    }
                }

                @Override
                public final GallevoParcelable createFromParcel(Parcel source) {
                    return fromParcel(source);
                }

                @Override
                public final GallevoParcelable[] newArray(int size) {
                    return new GallevoParcelable[size];
                }
            };

    private static Comparator<Field> compareMemberByName = new FieldNameComparator();

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());

        // getFields also returns inherited public fields, so a subclass's own fields and its
        // superclasses' are written as one name-sorted sequence.
        final Field[] fields = getClass().getFields();
        Arrays.sort(fields, compareMemberByName);

        try {
            for (final Field field : fields) {
                final int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                    continue;
                }

                final String stringValue;

                final Class<?> fieldType = field.getType();

                // Strings and enums share one encoding, a nullable string, with an enum written by
                // its name.
                if (String.class.isAssignableFrom(fieldType)) {
                    stringValue = (String) field.get(this);
                } else if (fieldType == int.class) {
                    dest.writeInt(field.getInt(this));
                    continue;
                } else if (fieldType == long.class) {
                    dest.writeLong(field.getLong(this));
                    continue;
                } else if (fieldType == boolean.class) {
                    // A boolean takes one byte, 1 for true and 0 for false.
                    dest.writeByte((byte)(field.getBoolean(this) ? 1 : 0));
                    continue;
                } else if (fieldType == double.class) {
                    dest.writeDouble(field.getDouble(this));
                    continue;
                } else if (fieldType == float.class) {
                    dest.writeFloat(field.getFloat(this));
                    continue;
                } else if (fieldType.isEnum()) {
                    final Enum e = (Enum) field.get(this);
                    stringValue = e == null ? null : e.name();
                } else {
                    // complex types not supported
                    continue;
                }

                dest.writeString(stringValue);
            }
        } catch (IllegalAccessException e) {
            SdkLogger.logDebug(e.toString());
        }
    }

    /**
     * Reads in the same sorted order that writeToParcel wrote, so the parcel must come from an
     * instance of the same class; any difference in fields shifts every later read.
     */
    @SuppressWarnings("unchecked")
    protected static void hydrate(
            final GallevoParcelable object, final Parcel source) {
        try {
            final Field[] fields = object.getClass().getFields();
            Arrays.sort(fields, compareMemberByName);
            for (final Field field : fields) {

                final int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                    continue;
                }

                final Object value;

                final Class<?> fieldType = field.getType();
                if (String.class.isAssignableFrom(fieldType)) {
                    value = source.readString();
                } else if (fieldType == int.class) {
                    value = source.readInt();
                } else if (fieldType == long.class) {
                    value = source.readLong();
                } else if (fieldType == boolean.class) {
                    // Any byte other than 1 reads as false.
                    value = source.readByte() == 1;
                } else if (fieldType == double.class) {
                    value = source.readDouble();
                } else if (fieldType == float.class) {
                    value = source.readFloat();
                } else if (fieldType.isEnum()) {
                    String name = source.readString();
                    // Enum.valueOf throws IllegalArgumentException for a name the enum does not
                    // declare, and this method catches only IllegalAccessException.
                    value = name == null ? null : Enum.valueOf((Class<Enum>) field.getType(), name);
                } else {
                    // complex types not supported
                    continue;
                }

                field.set(object, value);
            }
        } catch (IllegalAccessException e) {
            SdkLogger.logDebug(e.toString());
        }
    }

    /**
     * Orders fields by name alone, the single key that both writer and reader sort on.
     */
    private static final class FieldNameComparator implements Comparator {

        @Override
        public final int compare(Object lhs, Object rhs) {
            Field l = (Field) lhs;
            Field r = (Field) rhs;
            return l.getName().compareTo(r.getName());
        }
    }
}
