// Stand-in for the maker's SDK: the user info request.
package com.zsxf.framework.bean.req;

/**
 * Asks for the signed-in user's data by token.
 */
public class ReqUser extends ReqBase {
}
