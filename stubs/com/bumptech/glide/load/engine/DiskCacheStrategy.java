// Stand-in for Glide's DiskCacheStrategy: a request given one keeps the fetched image on disk.
package com.bumptech.glide.load.engine;

/**
 * Only ALL here; Glide also has NONE, DATA, RESOURCE and AUTOMATIC.
 */
public final class DiskCacheStrategy {
    /** The fetched image is kept on disk and read from there next time. */
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
