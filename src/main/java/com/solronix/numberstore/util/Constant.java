/*
 * Groups the app's fixed values into nested interfaces: message type codes, server endpoint URLs,
 * stored user-info keys, server response codes, a permission request code, an app id, and the
 * table and column names of three local database tables. Every member is an implicit public static
 * final compile-time constant, so users get the value inlined and no mutable state is shared.
 */
package com.solronix.numberstore.util;

import android.provider.BaseColumns;

public interface Constant {

    /**
     * The codes are compared as text, and "200" here is also ErrorCode.REQUEST_SUCCESS, so a bare
     * value cannot tell which of the two sets it came from.
     */
    interface MessageType {
        String POLICY_MESSAGE = "200";

        String ACCOUNT_MESSAGE = "300";

        String NEW_PRODUCT_PUTAWAY_MESSAGE = "400";

        String DISCOUNTS_MESSAGE = "500";

        String SYSTEM_MESSAGE = "600";

        String CARRY_CARD_MESSAGE = "700";

        String OPEN_CARD_MESSAGE = "800";
    }

    /**
     * The RS, NBS, NMS, MNS and UMS prefixes all equal BASE_URL, so changing BASE_URL moves every
     * endpoint except CHECK_UPDATE, which uses OMC_URL.
     */
    interface Url {

        String BASE_URL = "https://numberstore.example";

        String OMC_URL = "https://numberstore.example";

        String RS_URL = BASE_URL;

        /*开卡*/
        String NBS_URL = BASE_URL;

        /*开卡*/
        String NMS_URL = BASE_URL;

        String MNS_URL = BASE_URL;

        /*登录*/
        String UMS_URL = BASE_URL;

        String CHECK_UPDATE = OMC_URL + "/omc/installupdate";

        /* 前置审验 */
        String AHEAD_AUDIT_URL = RS_URL + "/rs/c/img/verifyData";

        String NUM_SEARCH = NMS_URL + "/nms/c/number/productSearchById";

        String PRETTY_NUMBER_MORE_URL = BASE_URL + "/nbs_wap/views/num/numScreen.html?type=2";

        /**
         * The detail URLs end in "productId=" and BRAND_URL ends in "type=", so callers must
         * append the value; the three numScreen URLs differ only in their type parameter, 1, 2 or
         * 3.
         */
        String PRETTY_NUMBER_DETAIL_URL = BASE_URL + "/nbs_wap/views/num/prettyNumDetails.html?productId=";

        String ENTIRE_NUMBER_MORE_URL = BASE_URL + "/nbs_wap/views/num/numScreen.html?type=1";

        String ENTIRE_NUMBER_DETAIL_URL = BASE_URL + "/nbs_wap/views/num/entireNumDetails.html?productId=";

        String ORDINARY_NUMBER_MORE_URL = BASE_URL + "/nbs_wap/views/num/numScreen.html?type=3";

        String ORDINARY_NUMBER_DETAIL_URL = BASE_URL + "/nbs_wap/views/num/ordinaryNumDetails.html?productId=";

        String BRAND_URL = BASE_URL + "/nbs_wap/views/num/brandNum.html?type=";

        /**
         * These partner links are absolute and do not use BASE_URL, so moving the server leaves
         * them unchanged.
         */
        String LAN_MAO_URL = "http://agent.lanmaomobile.com/AgentSquare/";

        String WO_NIU_URL = "http://app.snail.com/";

        String XIAO_MI_URL = "https://app.10046.mi.com/";

        String LE_YU_URL = "http://weixin.funtalk.cn/funtalkselfhelp/selfhelpact.html";

        String HAI_HANG_URL = "http://agent.10044.cn:8100/SaleWeb/www/html/login.html";

        String NUM_PACKAGE_LIST = NMS_URL + "/nms/c/number/productRecommend";

        String SHOPPING_CART_URL = BASE_URL + "/nbs_wap/views/num/shopcart.html";

        String BUY_CARD_URL = BASE_URL + "/nbs_wap/views/order/pick.html";

        String OPEN_CARD_ORDER = BASE_URL + "/nbs_wap/views/order/open.html";

        String UPLOAD_PICTURE = NMS_URL + "/nms/c/openReadyCard/uploadImg";

        String OPEN_CARD_CHECK_CARD_NUMBER = NMS_URL + "/nms/c/openReadyCard/verifyNumber";

        String OPEN_CARD_PHONE_VERIFY = NMS_URL + "/nms/c/openReadyCard/queryNumber";

        String OPEN_CARD_APPLY = NMS_URL + "/nms/c/openReadyCard/addOpenCard";

        /**
         * The message, login and user endpoints take the NMS_URL prefix even though their paths
         * start with /mns or /ums, so changing NMS_URL alone would move these as well.
         */
        String GET_MESSAGE = NMS_URL + "/mns/c/msg/get";

        String PULL_MESSAGE = NMS_URL + "/mns/c/msg/pull";

        String LOGIN = NMS_URL + "/ums/c/user/login";

        String GET_LOGIN_AUTH_CODE = NMS_URL + "/ums/c/user/getAuthCode";

        String LOGOUT = NMS_URL + "/ums/c/user/logout";

        String CHANGE_PHONE = NMS_URL + "/ums/c/user/userUpdate";
    }

    /**
     * NAME names the store, and each VALUE_ string is one key within it; a saved value is found
     * again only through the exact same key string.
     */
    interface Sp {

        String NAME = "app_info";

        String VALUE_USER_ID = "user_id";

        String VALUE_IS_LOGIN = "user_is_login";

        String VALUE_NAME = "user_name";

        String VALUE_PHONE = "user_phone";

        String VALUE_DUTY = "user_duty";

        String VALUE_AGENT = "user_agent";

        String VALUE_TMSI = "user_tmsi";

        String VALUE_IMEI = "imei";
    }

    interface ErrorCode {

        /**
         * Server codes are kept as strings, so received codes must be compared with equals, not
         * ==.
         */
        String REQUEST_SUCCESS = "200";

        String PERMISSION_ERROR = "401";

        String USER_ERROR = "645";

        String TOKEN_ERROR = "671";

        String FORCED_TO_UPGRADE = "2000";
    }

    interface HeaderIcon {

        String SEARCH_ICON = "search_white";
    }

    interface RequestPermission {

        /**
         * Android passes this number back in the permission result callback, so it must differ
         * from any other request code the same component uses.
         */
        int WRITE_EXTERNAL_STORAGE = 2;
    }

    interface Key {
        /**
         * 微信支付的APPID
         */
        String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    }

    /**
     * Extending BaseColumns also brings in _ID and _COUNT, so this table offers both _ID ("_id")
     * and the separate COLUMN_NAME_ID ("id"), which are different strings.
     */
    interface MessageTable extends BaseColumns {

        String TABLE_NAME = "message";

        String COLUMN_NAME_ID = "id";

        String COLUMN_NAME_MESSAGE_ID = "message_id";

        String COLUMN_NAME_REDIRECT_URL = "redirect_url";

        String COLUMN_NAME_MESSAGE_TYPE = "type";

        String COLUMN_NAME_MESSAGE_SUB_TYPE = "sub_type";

        String COLUMN_NAME_CATEGORY = "category";

        String COLUMN_NAME_TITLE = "title";

        String COLUMN_NAME_CONTENT = "content";

        String COLUMN_NAME_CREATE_TIME = "create_time";

        String COLUMN_NAME_UNREAD = "unread";

        String COLUMN_NAME_STICK_TOP = "stick_top";

        String COLUMN_NAME_MESSAGE_COUNT = "count";

        String COLUMN_NAME_UNREAD_COUNT = "unread_count";

        String COLUMN_NAME_ANNEX = "annex";
    }

    /**
     * Also inherits _ID from BaseColumns; its COLUMN_NAME_MESSAGE_ID has the same text,
     * "message_id", as the other two tables.
     */
    interface AnnexTable extends BaseColumns {

        String TABLE_NAME = "annex";

        String COLUMN_NAME_MESSAGE_ID = "message_id";

        String COLUMN_NAME_FILE_URL = "file_url";

        String COLUMN_NAME_FILE_NAME = "file_name";

        String COLUMN_NAME_FILE_PATH = "file_path";

        String COLUMN_NAME_FILE_SIZE = "file_size";

        String COLUMN_NAME_FILE_DURATION = "file_duration";

        String COLUMN_NAME_FILE_TYPE = "file_type";
    }

    /**
     * Unlike the two tables above it does not extend BaseColumns, so it has no _ID constant.
     */
    interface MessageSessionTable {

        String TABLE_NAME = "message_session";

        String COLUMN_NAME_MESSAGE_ID = "message_id";

        String COLUMN_NAME_MESSAGE_TYPE = "type";

        String COLUMN_NAME_TITLE = "title";

        String COLUMN_NAME_TIME = "time";

        String COLUMN_NAME_CONTENT = "content";

        String COLUMN_NAME_UNREAD_COUNT = "unread_count";
    }
}
