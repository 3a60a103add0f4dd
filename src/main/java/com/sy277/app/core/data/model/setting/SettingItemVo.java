/*
 * Holds one row: viewID and title are fixed, while setSubTxt changes subTxt in place, so a page
 * can update the right-hand text without building a new row.
 */
package com.sy277.app.core.data.model.setting;

/** One settings row: the id the page tells rows apart by, its title and the text on its right. */
public class SettingItemVo {
    private final int viewID;
    private final String title;
    private String subTxt;

    public SettingItemVo(int viewID, String title, String subTxt) {
        this.viewID = viewID;
        this.title = title;
        this.subTxt = subTxt;
    }

    public int getViewID() {
        return viewID;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTxt() {
        return subTxt;
    }

    public void setSubTxt(String subTxt) {
        this.subTxt = subTxt;
    }
}
