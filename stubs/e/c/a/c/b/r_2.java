// Stand-in for Glide's DiskCacheStrategy (shrunk e.c.a.c.b.r_2): a request given one keeps the fetched image on disk.
package e.c.a.c.b;

public final class r_2 {
    /** ALL: the fetched image is kept on disk and read from there next time. */
    public static final r_2 a = new r_2();

    private r_2() {
    }
}
