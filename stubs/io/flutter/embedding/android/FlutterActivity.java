// Stand-in for Flutter's FlutterActivity, the host that loads the method channels. It holds each
// channel's handler and plays Dart's side of a call through invokeMethod.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import B7.o_2;
import B7.p_2;

import java.util.HashMap;
import java.util.Map;

public class FlutterActivity extends Activity {
    private final Map<String, p_2> handlers = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureFlutterEngine();
    }

    /** Where a subclass registers its channels. */
    public void configureFlutterEngine() {
    }

    public void setMethodCallHandler(String channel, p_2 handler) {
        handlers.put(channel, handler);
    }

    /** Sends a call as Dart would and returns the reply object; a channel with no handler answers not implemented. */
    public A7.o_2 invokeMethod(String channel, String method, Object arguments) {
        A7.o_2 reply = new A7.o_2();
        p_2 handler = handlers.get(channel);
        if (handler == null) {
            reply.b();
        } else {
            handler.onMethodCall(new o_2(method, arguments), reply);
        }
        return reply;
    }
}
