/*
 * Wraps the game's server list, built by GameInfoVo.getGameServerListVo; the list is kept by
 * reference and may be null.
 */
package com.sy277.app.core.data.model.game.detail;

import java.util.List;

/** The server row of the detail page: the game's servers and when they open. */
public class GameServerListVo {
    private final List<ServerBean> list;

    public GameServerListVo(List<ServerBean> list) {
        this.list = list;
    }

    public List<ServerBean> getList() {
        return list;
    }

    public static class ServerBean {
        private String servername;
        /**
         * Unlike the numeric seconds in CouponListVo, begintime is a string, so it can only be
         * compared as a time after parsing.
         */
        private String begintime;

        public String getServername() {
            return servername;
        }

        public String getBegintime() {
            return begintime;
        }
    }
}
