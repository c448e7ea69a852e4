// Stand-in for Flutter's MethodCall (R8-shortened name kept): the method name and its arguments.
package B7;

import java.util.Map;

public final class o_2 {
    /** The method name. */
    public final String a;
    /** The arguments: a Map, a single value or null. */
    public final Object b;

    public o_2(String method, Object arguments) {
        this.a = method;
        this.b = arguments;
    }

    /** The named argument when the arguments are a Map, else null. */
    public Object a(String key) {
        return this.b instanceof Map ? ((Map<?, ?>) this.b).get(key) : null;
    }
}
