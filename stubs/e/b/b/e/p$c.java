// Stand-in for an AppLovin setting value (a top-level class here, as the caller imports it): a labelled duration in milliseconds.
package e.b.b.e;

public class p$c {
    public final String label;
    public final long millis;

    private p$c(String label, long millis) {
        this.label = label;
        this.millis = millis;
    }

    public static p$c a(String label, long millis) {
        return new p$c(label, millis);
    }

    @Override
    public String toString() {
        return label + "=" + millis + "ms";
    }
}
