// Stand-in for the maker's SDK: unwraps a server answer.
package com.zsxf.framework.bean;

/**
 * The server answers plain JSON, so the answer is the body itself.
 */
public class ResponseBaseUtils {
    public static String getRealResponse(String body) {
        return body == null ? "" : body;
    }
}
