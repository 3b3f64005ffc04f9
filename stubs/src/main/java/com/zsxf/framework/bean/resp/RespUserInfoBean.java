// Stand-in for the maker's SDK: the user info answer.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RespCommon;

/**
 * The signed-in user's data.
 */
public class RespUserInfoBean extends RespCommon {
    private UserInfo data;

    public UserInfo getData() { return data; }

    /**
     * Name, phone, avatar, user type ("1" is VIP) and VIP end date.
     */
    public static class UserInfo {
        private String userName;
        private String phonenumber;
        private String avatar;
        private String userType;
        private String endDate;

        public String getUserName() { return userName; }
        public String getPhonenumber() { return phonenumber; }
        public String getAvatar() { return avatar; }
        public String getUserType() { return userType; }
        public String getEndDate() { return endDate; }
    }
}
