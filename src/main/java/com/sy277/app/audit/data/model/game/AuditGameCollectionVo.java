/*
 * Wraps a collection response as BaseVo's status fields plus one data bean holding a title, a
 * description and a list of AuditGameInfoVo rows. getData() returns null when no data was filled,
 * as with any unset reference.
 */
package com.sy277.app.audit.data.model.game;

import com.sy277.app.core.data.model.BaseVo;
import java.util.List;
import com.sy277.app.audit.data.model.mainpage.AuditGameInfoVo;

/** A game collection: its title, description and games. */
public class AuditGameCollectionVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }
    public static class DataBean {
        private String title;
        private String description;
        private List<AuditGameInfoVo> list;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public List<AuditGameInfoVo> getList() {
            return list;
        }
    }
}
