/*
 * Lets the user write an article with a title, a body and a type, then publish it through
 * LibraryPresenter. init asks for the type list, and onGetTypeSuccess fills titles and
 * dictDataInfo in the same order, so a position picked in the bottom sheet indexes both and yields
 * dictId. publish checks the fields and sends the article with the user's id and nickname. Success
 * shows a toast and closes the screen; failure only shows the message.
 */
package com.valtador.education.activity

import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.model.LibraryTypeListModel
import com.valtador.education.presenter.LibraryPresenter
import com.valtador.education.statusbar.StatusBarHelper
import com.valtador.education.view.PublishArticleView
import com.valtador.education.widget.BottomSheetLayout

import kotlinx.android.synthetic.main.activity_publish_article.*

class PublishArticleActivity : BaseActivity<LibraryPresenter>(), View.OnClickListener, PublishArticleView {
    override fun setLayoutId(): Int {
        return R.layout.activity_publish_article
    }

    override fun onClick(v: View?) {
        // Only the type row and the right button are handled. Clicks from other views fall through
        // the when.
        when (v!!.id) {
            R.id.ll_select_type_layout -> {
                showChooseTypeDialog()
            }
            R.id.right_btn -> {
                publish()
            }
        }
    }

    override fun init() {
        StatusBarHelper.setStatusBarState(this)
        ll_select_type_layout.setOnClickListener(this)
        right_btn.setOnClickListener(this)
        mPresenter!!.libraryTypeList()
    }

    override fun providerPresenter(): LibraryPresenter? {
        return LibraryPresenter(this)
    }

    // Until onGetTypeSuccess runs, this is empty, and the picker shows no type.
    var titles: Array<String> = arrayOfNulls<String>(0) as Array<String>
    // Empty means no type has been chosen yet, and publish refuses to send until a pick sets it.
    var dictId = ""
    // Kept in the same order as titles, so one position indexes both.
    var dictDataInfo: ArrayList<LibraryTypeListModel.LibraryTypeBean>? = null

    private fun showChooseTypeDialog() {
        // A new sheet is built on every tap, listing whatever titles holds at that moment.
        val sheetLayout = BottomSheetLayout(this)
        sheetLayout.setTextList(titles)
        sheetLayout.show()
        sheetLayout.setOnItemClickListener(object : BottomSheetLayout.OnItemClickListener {
            override fun onItemClick(position: Int, value: String) {
                tv_type.text = titles[position]
                // The picked position maps to the type at the same index, so position 2 gives
                // dictDataInfo[2].dictId.
                dictId = dictDataInfo!![position].dictId!!
            }
        })
    }

    private fun publish() {
        val title = et_title.text.toString()
        val content = et_content.text.toString()
        val user = UserSession.getInstance().getNickname(this)
        // An empty title or content is checked first, so a form with neither text nor type shows
        // only the 不能为空 message.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            Toast.makeText(this,"不能为空",Toast.LENGTH_SHORT).show()
        } else if (TextUtils.isEmpty(dictId)) {
            Toast.makeText(this,"请选择分类",Toast.LENGTH_SHORT).show()
        } else {
            // The nickname read above is sent as the author name, along with the user id.
            mPresenter!!.publishArticle(title,UserSession.getInstance().getUserId(this),content,dictId,user)
        }

    }

    override fun onPublishSuccess() {
        Toast.makeText(this,"发布成功",Toast.LENGTH_SHORT).show()
        // The screen closes only after the server confirms. On failure it stays open with the
        // typed text.
        finish()
    }

    override fun onPublishFail(msg: String) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
    }

    override fun onGetTypeSuccess(data: LibraryTypeListModel) {
        // One slot per type. An empty or missing type list gives an empty array, so the picker
        // shows nothing.
        titles = arrayOfNulls<String>(data.dataInfo?.size ?: 0) as Array<String>
        if (data.dataInfo != null) {
            dictDataInfo = data.dataInfo
            // Copies each type name into its slot, so three types fill titles[0] to titles[2].
            for (i in 0..data.dataInfo!!.size-1) {
                titles.set(i, data.dataInfo!![i].dictName!!)
            }
        }
    }

    override fun onGetTypeFail(msg: String) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
    }
}
