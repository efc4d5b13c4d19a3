/*
 * Login request with optional social ids, nickname, country code and avatar.
 */
package com.garrato.kakavideo.bean

data class LoginParams(

    var facebook_id: String?,
    var google_id: String?,
    var nickname: String?,
    var country_code: String?,
    var avatar: String?
)
