/*
 * Receives results from WeChat SDK calls. onCreate passes the launching intent and this activity,
 * as event handler, to WeChatManager.INSTANCE. onResp forwards each response to the manager and
 * logs it. It then shows a toast for a cancelled or failed login or share and finishes the
 * activity.
 */
package com.velmetia.manhuatouxiang.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tools.ui.ToastUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    /**
     * These values are compared with BaseResp.getType() to tell a login response from a share
     * response.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatManager.INSTANCE.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e(TAG, String.valueOf(baseReq));
    }

    @Override
    public void onResp(BaseResp baseResp) {
        WeChatManager.INSTANCE.onResp(baseResp);
        // Logged at error level for every response, including successful ones.
        Log.e(TAG, baseResp.errCode + ":" + baseResp.errStr + ";");

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Other types show no toast.
                if (RETURN_MSG_TYPE_SHARE == baseResp.getType()) {
                    ToastUtil.shortToast("分享取消");
                } else if (RETURN_MSG_TYPE_LOGIN == baseResp.getType()) {
                    ToastUtil.shortToast("登录取消");
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (baseResp.getType() == RETURN_MSG_TYPE_LOGIN) {
                    String code = ((SendAuth.Resp) baseResp).code;
                }
                break;
            // Unsupported requests break out with no toast, unlike denied, communication or
            // unknown codes, which fall through to the failure toast below.
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_COMM:
            default:
                if (RETURN_MSG_TYPE_SHARE == baseResp.getType()) {
                    ToastUtil.shortToast("分享失败");
                } else if (RETURN_MSG_TYPE_LOGIN == baseResp.getType()) {
                    ToastUtil.shortToast("登录失败");
                }
                break;
        }
        // Reached on every branch of the switch, so the activity closes after any response.
        finish();
    }
}
