// Stand-in for the maker's SDK: the common part of every server answer.
package com.zsxf.framework.bean;

/**
 * The answer's code ("0" is success) and message.
 */
public class RespCommon {
    private String code;
    private String msg;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
}
