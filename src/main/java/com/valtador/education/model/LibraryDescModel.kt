package com.valtador.education.model

class LibraryDescModel {

    /**
     * title : 标题
     * createtime : 时间
     * fabulous : 点赞数
     * collection : 收藏数
     * libraryId : 1
     * dictName : 应用情景
     * username : 用户名
     * content : 内容
     * state : 收藏状态
     */

    var title: String? = null

    var createtime: String? = null

    /**
     * fabulous and collection are counts kept as Strings.
     */
    var fabulous: String? = null

    var collection: String? = null

    var libraryId: String? = null

    var dictName: String? = null

    var username: String? = null

    /** 内容的 html 格式 */
    var content: String? = null

    /**
     * state and status are both nullable Ints. Only state is documented, as the collection state.
     */
    var state: Int? = null

    var status: Int? = null
}
