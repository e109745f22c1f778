package com.alberel.bean;

/**
 * Response envelope of login, register and password change: code, msg and the account.
 */
public class UserInfoBean {
    /**
     * "1000" on success; any other code comes with a reason in msg.
     */
    private String code;
    private String msg;
    /**
     * Stays null when the JSON omits it, so check code first and data second.
     */
    private UserAccount data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public UserAccount getData() {
        return data;
    }

    public void setData(UserAccount data) {
        this.data = data;
    }

    /**
     * The logged-in account. Cached as Gson JSON by UserInfoCache, so it must stay Gson-friendly.
     * loginPassword is the MD5 hex sent at login; the profile screen logs in again with it.
     */
    public static class UserAccount {
        /**
         * Primitive, so a missing id reads as 0, not null. Renaming any field here changes its
         * JSON key, and an account cached before the rename then loads that field as 0 or null.
         */
        private long userId;
        /**
         * The mobile number the user logs in with.
         */
        private String loginAccount;
        /**
         * Cached along with the rest of the account. Sending it in any other form breaks the
         * profile screen's repeat login, which reuses this value as is.
         */
        private String loginPassword;
        /**
         * "1" for cargo owners.
         */
        private String userType;
        private String userNickname;
        /**
         * Null until the profile is created.
         */
        private UserInfo userInfo;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getLoginAccount() {
            return loginAccount;
        }

        public void setLoginAccount(String loginAccount) {
            this.loginAccount = loginAccount;
        }

        public String getLoginPassword() {
            return loginPassword;
        }

        public void setLoginPassword(String loginPassword) {
            this.loginPassword = loginPassword;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public void setUserNickname(String userNickname) {
            this.userNickname = userNickname;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        /**
         * Profile of the account: real name, certification state, avatar and wallet balance.
         */
        public static class UserInfo {
            /**
             * Primitive, so it is 0 when missing; nothing here checks it against UserAccount's
             * userId.
             */
            private long userId;
            private String userType;
            private String mobileNumber;
            private String realname;
            /**
             * "1" waiting for review, "2" certified, "4" rejected; null when never submitted.
             */
            private String idCertified;
            /**
             * File name under the image server's prefix.
             */
            private String avatarImgpath;
            /**
             * Balance as text, shown as it is.
             */
            private String userWalletBalance;

            public long getUserId() {
                return userId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            public String getUserType() {
                return userType;
            }

            public void setUserType(String userType) {
                this.userType = userType;
            }

            public String getMobileNumber() {
                return mobileNumber;
            }

            public void setMobileNumber(String mobileNumber) {
                this.mobileNumber = mobileNumber;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            /**
             * Compare with "2".equals(getIdCertified()) rather than the other way round, because
             * null is a normal value here.
             */
            public String getIdCertified() {
                return idCertified;
            }

            public void setIdCertified(String idCertified) {
                this.idCertified = idCertified;
            }

            /**
             * Null when the JSON omits it; guard before joining it to the prefix, or the result
             * holds the text "null".
             */
            public String getAvatarImgpath() {
                return avatarImgpath;
            }

            public void setAvatarImgpath(String avatarImgpath) {
                this.avatarImgpath = avatarImgpath;
            }

            /**
             * The balance must be parsed before any comparison or sum; as text, "10" sorts before
             * "9".
             */
            public String getUserWalletBalance() {
                return userWalletBalance;
            }

            public void setUserWalletBalance(String userWalletBalance) {
                this.userWalletBalance = userWalletBalance;
            }
        }
    }
}
