// Stand-in for Okio's ByteString (shrunk name w.i_2); hands on to okio.ByteString.
package w;

import okio.ByteString;

public class i_2 {
    public final ByteString byteString;

    public i_2(ByteString byteString) {
        this.byteString = byteString;
    }

    /** encodeUtf8 */
    public static i_2 b(String s) {
        return new i_2(ByteString.encodeUtf8(s));
    }

    /** toByteArray */
    public byte[] j() {
        return byteString.toByteArray();
    }
}
