package N6;

import B7.q_2;

// Answers result on the UI thread; kind 4 is a media scan that could not be started.
public final class h_2 implements Runnable {
    private final q_2 result;
    private final int kind;

    public h_2(q_2 result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind == 4) {
            this.result.c("SCAN_FAILED", "媒体扫描失败", null);
        }
    }
}
