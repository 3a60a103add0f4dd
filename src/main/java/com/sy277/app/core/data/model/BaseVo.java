/*
 * Gives every answer its state and msg and the tests on state. Both tests ignore case and are
 * false for a null state, because the constant is the receiver of equalsIgnoreCase.
 */
package com.sy277.app.core.data.model;

/** The envelope of every API answer: {state, msg}; typed answers add their data. */
public class BaseVo {
    public static final String STATE_OK = "ok";
    /** The server refuses a payment until the user has passed the real-name check. */
    public static final String STATE_ID_CHECK = "empty_idcard";

    private String state;
    private String msg;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isStateOK() {
        // "OK" and "Ok" count as ok as well.
        return STATE_OK.equalsIgnoreCase(state);
    }

    public boolean isStateIDCheck() {
        return STATE_ID_CHECK.equalsIgnoreCase(state);
    }
}
