// Stand-in for Flutter's MethodChannel.Result (R8-shortened name kept): one reply to a call.
package B7;

public interface q_2 {
    /** Success with a value. */
    void a(Object value);

    /** Not implemented. */
    void b();

    /** Error. */
    void c(String code, String message, Object details);
}
