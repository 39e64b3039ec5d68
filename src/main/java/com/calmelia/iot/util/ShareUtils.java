/*
 * Builds one SocialShareModel describing the app, with its download link, name, description and
 * icon, and passes it to the SocialHandler singleton. The singleton is initialised on every call
 * just before sharing.
 */
package com.calmelia.iot.util;

import android.content.Context;

import com.calmelia.iot.R;
import com.calmelia.iot.consts.AppConsts;
import com.calmelia.third.social.common.model.ShareImage;
import com.calmelia.third.social.common.model.SocialShareModel;
import com.calmelia.third.social.provider.SocialHandler;

public class ShareUtils {
    /**
     * 分享（自己选择分享平台）
     */
    public static void showShare(Context mContext) {
        showShare(mContext, false, null);
    }

    public static void showShare(Context context, boolean silent, String platform) {
        String url = AppConsts.URL_DOWNLOAD_APK;
        String logo = AppConsts.URL_SHARE_ICON;
        String appName = context.getString(R.string.app_name);
        // The app name fills the format specifier in txt_share; if that string has no specifier,
        // the extra argument is ignored.
        String appDesc = String.format(context.getString(R.string.txt_share), appName);
        SocialHandler.getInstance().init(context, null);

        SocialShareModel model = new SocialShareModel();
        model.setTitle(appName);
        model.setTitleUrl(url);

        model.setText(appDesc);
        // The icon is attached as a one-element image array, with type 0, only when the icon URL
        // constant is non-null.
        if (logo != null) {
            ShareImage si = new ShareImage();
            si.setType(0);
            si.setUrl(logo);
            model.setImages(new ShareImage[]{si});
        }

        // The same download URL is used as the title link, the share URL and the site URL.
        model.setUrl(url);

        model.setComment(appDesc);
        model.setSite(appName);
        model.setSiteUrl(url);
        SocialHandler.getInstance().socialShare(context, model);
    }

}
