/*
 * Displays a login screen whose caption is chosen from the launching intent's "type" extra and
 * whose back control closes it.
 */
package com.chuanglan.shanyan_sdk_test_demo.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk_test_demo.R;

public class OtherLoginActivity extends Activity {

    private RelativeLayout other_login_back;
    private TextView textView;
    String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shanyan_demo_activity_other_login);
        textView = findViewById(R.id.shanyan_dmeo_tvText);
        other_login_back = findViewById(R.id.shanyan_dmeo_other_login_back);
        // Finishing the activity returns to whichever screen started it.
        other_login_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // Comparing with the literal first avoids a NullPointerException when the extra is absent.
        // A null type, or any other value such as "3", matches none of "0", "1" or "2", so it
        // falls through to the verification-code caption.
        if ("0".equals(type)) {
            textView.setText("微信登录");
        } else if ("1".equals(type)) {
            textView.setText("QQ登录");
        } else if ("2".equals(type)) {
            textView.setText("微博登录");
        } else {
            textView.setText("验证码登录");
        }
    }


}
