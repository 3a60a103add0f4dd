/*
 * Holds one row's title, picture and url strings, read-only through getters; unset ones read null.
 */
package com.sy277.app.audit.data.model.recommended;

/** One information row. */
public class InformationVo {
    private String title;
    private String pic;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
