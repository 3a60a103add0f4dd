// Stand-in for the customer-service plugin (com.qk.plugin.customservice), not served here: CustomServiceBean, the user session the app hands to the plugin.
package com.qk.plugin.customservice;

/**
 * Ten text fields, set through the plugin's obfuscated setters {@code a(..)}..{@code j(..)}. What the
 * app puts in each (KefuLauncher): a avatar URL, b device id, c user name ("name(balance)"),
 * d balance, e uid, f nickname (same as c), g and h channel / tgid, i app key, j the parsed balance
 * (logged in) or "1" (forgot-password session). The getters, under those meanings, let a test read
 * what was handed over.
 */
public class CustomServiceBean {
    private String avatar;
    private String deviceId;
    private String userName;
    private String balance;
    private String uid;
    private String nickName;
    private String channel;
    private String tgid;
    private String appKey;
    private String extra;

    public void a(String avatar) { this.avatar = avatar; }

    public void b(String deviceId) { this.deviceId = deviceId; }

    public void c(String userName) { this.userName = userName; }

    public void d(String balance) { this.balance = balance; }

    public void e(String uid) { this.uid = uid; }

    public void f(String nickName) { this.nickName = nickName; }

    public void g(String channel) { this.channel = channel; }

    public void h(String tgid) { this.tgid = tgid; }

    public void i(String appKey) { this.appKey = appKey; }

    public void j(String extra) { this.extra = extra; }

    public String getAvatar() { return avatar; }

    public String getDeviceId() { return deviceId; }

    public String getUserName() { return userName; }

    public String getBalance() { return balance; }

    public String getUid() { return uid; }

    public String getNickName() { return nickName; }

    public String getChannel() { return channel; }

    public String getTgid() { return tgid; }

    public String getAppKey() { return appKey; }

    public String getExtra() { return extra; }

    @Override
    public String toString() {
        return "CustomServiceBean{avatar=" + avatar + ", deviceId=" + deviceId + ", userName=" + userName
                + ", balance=" + balance + ", uid=" + uid + ", nickName=" + nickName + ", channel=" + channel
                + ", tgid=" + tgid + ", appKey=" + appKey + ", extra=" + extra + "}";
    }
}
