package app.platform;

import B7.q_2;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.spiderforest.aispider.MainActivity;

import java.util.Map;

// Runs an Alipay payment (mode 0) or authorization (mode 1) off the UI thread and answers result
// with the SDK's map on the UI thread.
public final class PaymentTask implements Runnable {
    private final MainActivity activity;
    private final String info;
    private final q_2 result;
    private final int mode;

    public PaymentTask(MainActivity activity, String info, q_2 result, int mode) {
        this.activity = activity;
        this.info = info;
        this.result = result;
        this.mode = mode;
    }

    @Override
    public void run() {
        Map<String, String> answer = this.mode == 0
                ? new PayTask(this.activity).payV2(this.info, true)
                : new AuthTask(this.activity).authV2(this.info, true);
        this.activity.runOnUiThread(() -> this.result.a(answer));
    }
}
