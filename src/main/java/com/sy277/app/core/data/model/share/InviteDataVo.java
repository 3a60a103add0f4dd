/*
 * Wraps share_invite: data holds title, content and invite_url as plain strings. InviteShareDialog
 * puts these into its three text views and copies invite_url on demand.
 */
package com.sy277.app.core.data.model.share;

import com.sy277.app.core.data.model.BaseVo;

/** The invite a user shares (share_invite): its title, text and the page address carrying the user. */
public class InviteDataVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        private String invite_url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getInvite_url() {
            return invite_url;
        }
    }
}
