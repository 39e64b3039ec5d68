/*
 * Shows the app version and starts sharing the app: initView fills the version label from
 * PublicUtil.getVerName and wires the share row to ShareUtils.showShare.
 */
package com.calmelia.iot.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.calmelia.iot.R;
import com.calmelia.iot.app.base.BaseActivity;
import com.calmelia.iot.util.PublicUtil;
import com.calmelia.iot.util.ShareUtils;

/**
 * 更多：应用版本，分享应用。
 */
public class MoreActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_more;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_more_version)).setText("当前版本：" + PublicUtil.getVerName(this));
        findViewById(R.id.tv_more_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity itself is the context, since sharing opens its own UI on top of
                // this screen.
                ShareUtils.showShare(MoreActivity.this);
            }
        });
    }
}
