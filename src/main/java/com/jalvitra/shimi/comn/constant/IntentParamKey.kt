/*
 * Keeps argument keys in one place, so the sending and receiving pages use the same constant
 * instead of retyping a string.
 */
package com.jalvitra.shimi.comn.constant

/**
 * 页面跳转参数的键，取 name 作为 Intent extra / Bundle 的 key
 */
enum class IntentParamKey {
    ID,
    BEAN,
    TYPE,
    TAB_TYPE,
    TARGET_INDEX,
    USER_ID,
    EXTRA_FLAG_GO_HOME,
    POST_ID,
    OPERATE,
    USER_COUNT,
    TITLE,
    SYS_MSG_ID,
    PROGRAM_ID,
    OPEN_OPERATE,
    MESSAGE,
    NICK_NAME,
    MODE,
    BOOLEAN_TYPE,
    TARGET_HOME_SUB_TAB,
    PROD_ID,
    NUMBER,
    LIST,
    CONTENT,
    VIDEO_ID,
    TIPS,
    SOURCE
}
