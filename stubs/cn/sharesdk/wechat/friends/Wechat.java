// Stand-in written for this app, not the library's own code: the library is not served here.
package cn.sharesdk.wechat.friends;

/**
 * Stand-in for ShareSDK's Wechat platform (cn.sharesdk.wechat.friends), which no registry here serves: only its name,
 * which OnekeyShare.setPlatform takes.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
