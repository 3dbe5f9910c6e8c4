// Stand-in written for this app, not the library's own code: the library is not served here.
package cn.sharesdk.tencent.qq;

/**
 * Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq), which no registry here serves: only its name,
 * which OnekeyShare.setPlatform takes.
 */
public class QQ {
    public static final String NAME = "QQ";
}
