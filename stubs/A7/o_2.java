// Stand-in for the reply object Flutter's engine hands a handler (R8-shortened name kept). It keeps
// the reply so that the caller standing for Dart can read it.
package A7;

import B7.q_2;

public final class o_2 implements q_2 {
    public volatile boolean replied;
    public boolean notImplemented;
    public Object value;
    public String errorCode;
    public String errorMessage;
    public Object errorDetails;

    @Override
    public void a(Object value) {
        this.value = value;
        this.replied = true;
    }

    @Override
    public void b() {
        this.notImplemented = true;
        this.replied = true;
    }

    @Override
    public void c(String code, String message, Object details) {
        this.errorCode = code;
        this.errorMessage = message;
        this.errorDetails = details;
        this.replied = true;
    }
}
