/*
 * success is a boxed Boolean, so a null value is possible.
 */
package com.raltatia.datacollection.rtbf;

/**
 * Hears whether the forget-me request succeeded.
 */
public interface RTBFListener {

    void onResult(Boolean success);
}
