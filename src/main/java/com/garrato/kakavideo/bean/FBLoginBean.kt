package com.garrato.kakavideo.bean

/** The Facebook Graph "me" answer: {id, name, short_name, picture: {data: {url}}}. */
data class FBLoginBean(
    var id: String?,
    var name: String?,
    var short_name: String?,
    var picture: Picture
) {
    /**
     * The nested classes mirror picture.data.url in the answer.
     */
    data class Picture(var data: Data)

    data class Data(var url: String?)
}
