// Stand-in for Flutter's MethodChannel.MethodCallHandler (R8-shortened name kept).
package B7;

public interface p_2 {
    void onMethodCall(o_2 call, q_2 result);
}
