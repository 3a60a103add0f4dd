/*
 * Unchecked exception that adds a public errorMessage field beside the inherited message.
 */
package com.bytedance.bdtracker;

public class BizException extends RuntimeException {
    public String errorMessage;
}
