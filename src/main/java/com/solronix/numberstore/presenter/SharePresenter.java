/*
 * Builds one OnekeyShare at construction with title, text, link and an icon path. Each platform
 * method sets the platform on that same object and shows it, so the last platform set stays on it.
 * The SMS and copy actions use shareUrl directly. The icon is written into the cache directory
 * once and reused for as long as the file exists.
 */
package com.solronix.numberstore.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.tools.utils.R;
import com.solronix.numberstore.base.BasePresenter;
import com.solronix.numberstore.contract.MainContract;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shares the app to WeChat, Moments or QQ, opens an SMS with the link, or copies the link.
 */
public class SharePresenter extends BasePresenter<MainContract.MainView> implements
    MainContract.MainPresenter {
    private OnekeyShare oneKeyShare;
    /**
     * Static fields, so every instance shares them.
     */
    private static String shareTitle = "码号商城";
    private static String shareText = "码号商城。";
    private String shareUrl;

    public SharePresenter(MainContract.MainView view) {
        super(view);
        // Runs in the constructor, so view.getContext() must already work when the presenter is
        // built.
        initShare();
    }

    private void initShare() {
        // Set before the share object is built and never changed afterwards.
        shareUrl = "https://share.example";
        oneKeyShare = new OnekeyShare();
        oneKeyShare.disableSSOWhenAuthorize();
        oneKeyShare.setTitle(shareTitle);
        oneKeyShare.setTitleUrl(shareUrl); //内容地址
        oneKeyShare.setText(shareText);
        oneKeyShare.setImagePath(prepareShareIcon());  //分享的图片
        oneKeyShare.setUrl(shareUrl); //网友的点击后的地址
        oneKeyShare.setComment(shareTitle); //我对这条分享的评论
        oneKeyShare.setSite(shareTitle); //分享此内容的网站或程序名称
        oneKeyShare.setSiteUrl(shareUrl); //网站或程序的地址
    }

    /**
     * 将分享图标写入缓存目录，返回其路径；出错时返回 null
     */
    private String prepareShareIcon() {
        String imagePath = null;
        File shareIconFile = null;
        try {
            // Here R is ShareSDK's com.mob.tools.utils.R, not the app's R, which is written in
            // full at 782 and 844. The file name is appended straight to the cache path.
            imagePath = R.getCachePath(view.getContext(), null) + "ka_meng_share_icon.jpg";
            shareIconFile = new File(imagePath);
            // An existing file is reused as it is, without checking its contents.
            if (!shareIconFile.exists()) {
                // When createNewFile returns false, nothing is written, but the path is still
                // returned.
                boolean isCreated = shareIconFile.createNewFile();
                if (isCreated) {
                    Bitmap bitmap = BitmapFactory.decodeResource(view.getContext().getResources(),
                            com.solronix.numberstore.R.drawable.home_ic_hot);
                    // try-with-resources closes the stream even if compress throws. A null bitmap
                    // from decodeResource throws here and reaches the catch below.
                    try (FileOutputStream fileOut = new FileOutputStream(shareIconFile)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);
                        fileOut.flush();
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            // Any failure gives null, and the share is then built with a null image path. A file
            // left half written is removed, so the next share writes it again.
            if (shareIconFile != null) {
                shareIconFile.delete();
            }
            return null;
        }
        return imagePath;
    }

    @Override
    public void shareToWechat() {
        if (null != oneKeyShare) {
            // The platform is set on the shared object before each show, so each call overrides
            // the previous choice.
            oneKeyShare.setPlatform(Wechat.NAME);
            oneKeyShare.show(view.getContext());
        }
    }

    @Override
    public void shareToMoments() {
        if (null != oneKeyShare) {
            oneKeyShare.setPlatform(WechatMoments.NAME);
            oneKeyShare.show(view.getContext());
        }
    }

    @Override
    public void shareBySms() {
        if (null != shareUrl) {
            // The message is title, "-", text, the download label, then the URL.
            String smsBody = shareTitle + "-" + shareText + "下载地址：" + shareUrl;
            // "smsto:" with no number opens the SMS composer without a recipient.
            Uri smsToUri = Uri.parse("smsto:");
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            sendIntent.putExtra("sms_body", smsBody);
            // FLAG_ACTIVITY_NEW_TASK allows the start even when the context is not an Activity.
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(sendIntent);
        }
    }

    @Override
    public void shareToQq() {
        if (null != oneKeyShare) {
            oneKeyShare.setPlatform(QQ.NAME);
            oneKeyShare.show(view.getContext());
        }
    }

    @Override
    public void copyLink() {
        if (null != shareUrl) {
            ClipboardManager cmb = (ClipboardManager) view.getContext().getSystemService(Context
                .CLIPBOARD_SERVICE);
            // The clip is labelled with shareTitle and holds only the URL.
            ClipData clipData = ClipData.newPlainText(shareTitle, shareUrl);
            cmb.setPrimaryClip(clipData);
            // The toast uses the app's own string resource, hence the full class name.
            Toast.makeText(view.getContext(), view.getContext().getString(com.solronix.numberstore.R.string.copy_success),
                Toast.LENGTH_LONG).show();
        }
    }
}
