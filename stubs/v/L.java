// Stand-in for OkHttp's RealCall (shrunk name v.L); hands on to okhttp3.Call.
package v;

import java.io.IOException;

import okhttp3.Call;

public class L implements i_2 {
    public final Call call;

    public L(Call call) {
        this.call = call;
    }

    /** execute */
    public Q b() throws IOException {
        return new Q(call.execute());
    }
}
