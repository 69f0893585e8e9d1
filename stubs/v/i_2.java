// Stand-in for OkHttp's Call interface (shrunk name v.i_2).
package v;

public interface i_2 {
}
