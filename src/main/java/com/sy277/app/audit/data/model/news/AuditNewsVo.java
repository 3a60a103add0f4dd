/*
 * Holds one row's title, picture, link and time, all as strings with getters only; newstime is
 * kept as text, not parsed.
 */
package com.sy277.app.audit.data.model.news;

/** One guide/news row. */
public class AuditNewsVo {
    private String title;
    private String titlepic;
    private String titleurl;
    private String newstime;

    public String getTitle() {
        return title;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public String getTitleurl() {
        return titleurl;
    }

    public String getNewstime() {
        return newstime;
    }
}
