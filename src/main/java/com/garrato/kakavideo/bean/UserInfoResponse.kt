/*
 * User info reply wrapping a nullable UserInfoBean, which MainActViewModel reads.
 */
package com.garrato.kakavideo.bean

data class UserInfoResponse(
    var user_info: UserInfoBean?
)
