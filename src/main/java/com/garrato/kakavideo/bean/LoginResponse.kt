/*
 * Login reply that holds a nullable token string from the server.
 */
package com.garrato.kakavideo.bean

data class LoginResponse(
    var token: String?
)
