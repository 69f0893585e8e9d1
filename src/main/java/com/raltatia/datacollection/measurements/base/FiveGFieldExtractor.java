/*
 * Declares how the vendor-specific NR status and bearer are pulled out of a ServiceState. It also
 * provides two static helpers: readInteger, which looks a value up by reflection, and describe,
 * which builds the text form of the pair.
 */
package com.raltatia.datacollection.measurements.base;

import android.telephony.ServiceState;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads the NR (5G) status and bearer of a ServiceState from where one vendor keeps them.
 * extractFrom() must come first; the getters give null for what was not found.
 */
public interface FiveGFieldExtractor {

    void extractFrom(ServiceState serviceState);

    /**
     * What was found, e.g. "nrStatus=3 nrBearer=1"; empty when nothing was.
     */
    String getStringRepresentation();

    Integer getNrStatus();

    Integer getNrBearer();

    /**
     * The int value of the no-argument method, or else the field, of that name; null if the
     * ServiceState has neither.
     */
    static Integer readInteger(ServiceState serviceState, String name) {
        // Walks from the runtime class up to Object. At each level a method of that name is tried
        // before a field, so a method declared in a subclass wins over a field declared in a
        // superclass.
        for (Class<?> c = serviceState.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name);
                method.setAccessible(true);
                // A missing member, a blocked access, a value that is not a Number or a null
                // result all throw here. Each is swallowed, and the search moves on to the next
                // lookup.
                return ((Number) method.invoke(serviceState)).intValue();
            } catch (Exception | LinkageError ignored) {
            }
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return ((Number) field.get(serviceState)).intValue();
            } catch (Exception | LinkageError ignored) {
            }
        }
        return null;
    }

    /**
     * Example: (3, 1) gives "nrStatus=3 nrBearer=1", (null, 1) gives "nrBearer=1", and (null,
     * null) gives the empty string.
     */
    static String describe(Integer nrStatus, Integer nrBearer) {
        return (nrStatus == null ? "" : "nrStatus=" + nrStatus + " ")
                + (nrBearer == null ? "" : "nrBearer=" + nrBearer);
    }
}
