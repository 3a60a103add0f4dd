/*
 * Carries customer-service contact details as a DataBean with two KefuData blocks, jy_kf and
 * h5_kf, plus the ts_email and kefu_phone strings. Each KefuData holds QQ, group, WeChat account,
 * Messenger and Facebook fields. Every field has a setter, so the whole tree can also be assembled
 * in code with setData, setJy_kf and the like. Nothing validates any value, so empty or null
 * entries pass straight through to whoever reads them.
 */
package com.sy277.app.core.data.model.kefu;

import com.sy277.app.core.data.model.BaseVo;

/**
 * The only state is data; the class adds this one field and its accessors to BaseVo and nothing
 * else.
 */
public class KefuInfoDataVo extends BaseVo {

    /**
     * Starts null, so getData() returns null until a value is set; callers should check it.
     */
    private DataBean data = null;

    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole DataBean; passing null returns to the initial state, where getData gives
     * null.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Non-static inner class: each instance holds a reference to an enclosing KefuInfoDataVo,
     * so building one by hand needs outer.new DataBean().
     */
    public class  DataBean{

        /**
         * Either block may be null when it was never filled; the getters return it as is.
         */
        KefuData jy_kf;
        /**
         * Both blocks are separate objects of one type, so a caller that needs a contact has to
         * pick one and handle it being missing.
         */
        KefuData h5_kf;
        /**
         * Fields are package-private, so code in this package can read them without the getters.
         */
        String ts_email;
        /**
         * Stored as a String, so a leading zero, a plus sign or dashes are kept exactly as sent.
         */
        String kefu_phone;

        public KefuData getJy_kf() {
            return jy_kf;
        }

        /**
         * Setters here store the reference they are given, with no copy and no check; if one
         * KefuData were set as both jy_kf and h5_kf, a change through either would show in both.
         */
        public void setJy_kf(KefuData jy_kf) {
            this.jy_kf = jy_kf;
        }

        public KefuData getH5_kf() {
            return h5_kf;
        }

        public void setH5_kf(KefuData h5_kf) {
            this.h5_kf = h5_kf;
        }

        public String getTs_email() {
            return ts_email;
        }

        public void setTs_email(String ts_email) {
            this.ts_email = ts_email;
        }

        public String getKefu_phone() {
            return kefu_phone;
        }

        public void setKefu_phone(String kefu_phone) {
            this.kefu_phone = kefu_phone;
        }


    }

    /**
     * Also non-static, so each KefuData instance is tied to an enclosing KefuInfoDataVo
     * instance, just like DataBean.
     */
    public class KefuData {

        /**
         * QQ numbers and group numbers are Strings, so long numbers keep every digit and a leading
         * zero survives.
         */
        String qq_num; //  qq客服
        /**
         * Kept as an int rather than a boolean; it is 0 when never set, so an unset value reads as
         * not a lead-in group.
         */
        int is_yinxiao;   //    是否引流群  1-是
        /**
         * Nothing ties yinxiao_url to is_yinxiao, so a URL may be present while the flag is 0.
         */
        String yinxiao_url;   //    群地址
        /**
         * Kept apart from the group number qq_qun; each getter returns its own value as sent.
         */
        String qq_qun_key;   //    app入群key
        String qq_qun;   //    群号
        String wx_gzh;   //    微信公众号
        /**
         * Each of the Messenger and Facebook groups holds a title, content and URL as three
         * separate strings, set and read one by one, so nothing keeps a group complete.
         */
        String messenger_title;
        String messenger_content;   //    messenger 内容
        String messenger_url;
        String facebook_title;   //    facebook type-URL标题
        String facebook_content;   //    facebook type-URL内容
        String facebook_url;  //      facebook type-URL地址

        /**
         * Accessors run in a different order from the fields, Facebook first; each getter returns
         * its field unchanged, and each setter overwrites it without a check.
         */
        public String getFacebook_url() {
            return facebook_url;
        }

        public void setFacebook_url(String facebook_url) {
            this.facebook_url = facebook_url;
        }

        public String getFacebook_content() {
            return facebook_content;
        }

        public void setFacebook_content(String facebook_content) {
            this.facebook_content = facebook_content;
        }

        public String getFacebook_title() {
            return facebook_title;
        }

        public void setFacebook_title(String facebook_title) {
            this.facebook_title = facebook_title;
        }

        public String getMessenger_url() {
            return messenger_url;
        }

        public void setMessenger_url(String messenger_url) {
            this.messenger_url = messenger_url;
        }

        public String getMessenger_content() {
            return messenger_content;
        }

        public void setMessenger_content(String messenger_content) {
            this.messenger_content = messenger_content;
        }

        public String getMessenger_title() {
            return messenger_title;
        }

        public void setMessenger_title(String messenger_title) {
            this.messenger_title = messenger_title;
        }

        public String getQq_num() {
            return qq_num;
        }

        public void setQq_num(String qq_num) {
            this.qq_num = qq_num;
        }

        public int getIs_yinxiao() {
            return is_yinxiao;
        }

        /**
         * Accepts any int, so values such as 2 or -1 are stored unchecked even though the field's
         * notes give meaning only to 1.
         */
        public void setIs_yinxiao(int is_yinxiao) {
            this.is_yinxiao = is_yinxiao;
        }

        public String getYinxiao_url() {
            return yinxiao_url;
        }

        public void setYinxiao_url(String yinxiao_url) {
            this.yinxiao_url = yinxiao_url;
        }

        public String getQq_qun() {
            return qq_qun;
        }

        public void setQq_qun(String qq_qun) {
            this.qq_qun = qq_qun;
        }

        public String getQq_qun_key() {
            return qq_qun_key;
        }

        public void setQq_qun_key(String qq_qun_key) {
            this.qq_qun_key = qq_qun_key;
        }

        public String getWx_gzh() {
            return wx_gzh;
        }

        public void setWx_gzh(String wx_gzh) {
            this.wx_gzh = wx_gzh;
        }


    }

}
