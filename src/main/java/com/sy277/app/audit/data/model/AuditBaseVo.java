/*
 * data is kept as a generic JsonElement, so an answer of any shape parses. getJsonResult
 * serializes this object, inherited fields included, with a new Gson on each call.
 */
package com.sy277.app.audit.data.model;

import com.sy277.app.core.data.model.BaseVo;
import com.google.gson.Gson;

/** An answer the page reads as raw JSON: getJsonResult() is the whole answer {state, msg, data}. */
public class AuditBaseVo extends BaseVo {
    private com.google.gson.JsonElement data;

    public com.google.gson.JsonElement getData() {
        return data;
    }
    public String getJsonResult() {
        return new Gson().toJson(this);
    }
}
