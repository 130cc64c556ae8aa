/*
 * Message list with top-level fields for a single message plus a nullable list of items.
 */
package com.valtador.education.model

class MessageListModel {
    var createtime:String ?= null
    var messageId:String ?= null
    var title:String ?= null
    var content :String ?= null
    var dataList: ArrayList<MessageListItemBean>?=null
    /**
     * Declared inner, so each item needs an enclosing MessageListModel instance to be constructed.
     */
    inner class MessageListItemBean{
        var content:String ?= null
        var createtime:String ?= null
        var isRead:Int ?= null
        var messageId :String ?= null
        var title:String ?= null

    }
}
