// Stand-in written for this app, not the library's own code: the library is not served here.
package cn.sharesdk.onekeyshare;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), which no registry here serves:
 * only the members the app calls. show hands the title, the text with the link and the image to
 * an Android send intent, aimed at the chosen platform's share screen; when that app is missing,
 * or no platform is chosen, the system chooser offers every app that can send.
 */
public class OnekeyShare {

    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String url;
    private String platform;

    /**
     * Sharing here never signs in to a platform, so there is no single sign-on to switch off.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A send intent has no place for a comment, so it is not passed on; the same holds for the
     * site and its link below.
     */
    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    /**
     * One of the platforms' NAME values.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Opens the share. The image is passed as a content Uri of the app's FileProvider
     * (authority: package name + ".provider"); an image outside its paths is left out.
     */
    public void show(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + (url != null ? url : titleUrl));
        if (imagePath != null && new File(imagePath).exists()) {
            try {
                Uri imageUri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".provider", new File(imagePath));
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName target = targetOf(platform);
        if (target != null) {
            intent.setComponent(target);
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                intent.setComponent(null);
            }
        }
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    private static ComponentName targetOf(String platform) {
        if (Wechat.NAME.equals(platform)) {
            return new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        } else if (WechatMoments.NAME.equals(platform)) {
            return new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        } else if (QQ.NAME.equals(platform)) {
            return new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        }
        return null;
    }
}
