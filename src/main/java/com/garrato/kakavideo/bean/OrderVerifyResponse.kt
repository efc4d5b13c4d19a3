/*
 * Order verification reply, where order_type defaults to zero when it is missing.
 */
package com.garrato.kakavideo.bean

data class OrderVerifyResponse(
    var order_type: Int = 0
)
