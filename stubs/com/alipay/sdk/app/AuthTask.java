// Stand-in for the Alipay SDK's AuthTask (a sign-in service, not rebuilt): it always answers not authorized.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return PayTask.unpaid("授权服务不可用");
    }
}
