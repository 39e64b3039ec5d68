/*
 * Hands title, text and url to Android's share chooser, in a new task outside an Activity.
 */
package com.calmelia.third.social.provider;

import android.content.Context;
import android.content.Intent;

import com.calmelia.third.social.common.model.SocialShareModel;

/** Stand-in for the social share service: hands the message to Android's own share chooser. */
public class SocialHandler {
    private static final SocialHandler INSTANCE = new SocialHandler();

    public static SocialHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Object config) {
    }

    public void socialShare(Context context, SocialShareModel model) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, model.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, model.getText() + " " + model.getUrl());
        Intent chooser = Intent.createChooser(send, model.getTitle());
        if (!(context instanceof android.app.Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
