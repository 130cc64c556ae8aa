/*
 * Delivers the gift image list, or signals a failure with no message.
 */
package com.valtador.education.view

import com.valtador.education.model.GiftImgListModel

interface GiftView {
    fun onGetGiftImgSuccess(dataInfo: List<GiftImgListModel.DataListBean>)
    fun onGetGiftImgFail()
}
