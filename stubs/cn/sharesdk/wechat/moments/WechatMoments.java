// Stand-in written for this app, not the library's own code: the library is not served here.
package cn.sharesdk.wechat.moments;

/**
 * Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk.wechat.moments), which no registry here serves: only its name,
 * which OnekeyShare.setPlatform takes.
 */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
