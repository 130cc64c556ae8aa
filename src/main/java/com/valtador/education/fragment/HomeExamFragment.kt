/*
 * Switches between two panels with a pair of tab-like rows. Clicking line1 turns online_exam blue,
 * line1 white and line2 grey, shows ll_layout_1 and hides ll_layout_2; clicking line2 does the
 * mirror image for exercises and ll_layout_2. Which panel shows before any click comes from the
 * layout, since initialize only sets listeners.
 */
package com.valtador.education.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valtador.education.R
import com.valtador.education.base.BaseFragment

class HomeExamFragment : BaseFragment() {

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_home_exam
    }

    override fun initialize() {
        view!!.findViewById<LinearLayout>(R.id.line1)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Both texts, both rows and both panels are set on every click, so repeated
                    // clicks on the same row leave the same state.
                    this@HomeExamFragment.view!!.findViewById<TextView>(R.id.online_exam)
                        .setTextColor(context!!.resources.getColor(R.color.md_blue_400))
                    this@HomeExamFragment.view!!.findViewById<TextView>(R.id.exercises)
                        .setTextColor(context!!.resources.getColor(R.color.md_grey_600))
                    this@HomeExamFragment.view!!.findViewById<LinearLayout>(R.id.line1)
                        .setBackgroundColor(context!!.resources.getColor(R.color.md_white_1000))
                    this@HomeExamFragment.view!!.findViewById<LinearLayout>(R.id.line2)
                        .setBackgroundColor(context!!.resources.getColor(R.color.md_grey_200))
                    this@HomeExamFragment.view!!.findViewById<LinearLayout>(R.id.ll_layout_1).visibility =
                        View.VISIBLE
                    this@HomeExamFragment.view!!.findViewById<LinearLayout>(R.id.ll_layout_2).visibility =
                        View.GONE
                }
            })

        view!!.findViewById<LinearLayout>(R.id.line2)
            .setOnClickListener(object : View.OnClickListener {
                // Mirror of the line1 handler; a change to colors or panels must be made in both
                // to keep the two states opposite.
                override fun onClick(view: View?) {
                    this@HomeExamFragment.view!!.findViewById<TextView>(R.id.online_exam)
                        .setTextColor(context!!.resources.getColor(R.color.md_grey_600))
                    this@HomeExamFragment.view!!.findViewById<TextView>(R.id.exercises)
                        .setTextColor(context!!.resources.getColor(R.color.md_blue_400))
                    this@HomeExamFragment.view!!.findViewById<LinearLayout>(R.id.line1)
                        .setBackgroundColor(context!!.resources.getColor(R.color.md_grey_200))
                    this@HomeExamFragment.view!!.findViewById<LinearLayout>(R.id.line2)
                        .setBackgroundColor(context!!.resources.getColor(R.color.md_white_1000))
                    this@HomeExamFragment.view!!.findViewById<LinearLayout>(R.id.ll_layout_1).visibility =
                        View.GONE
                    this@HomeExamFragment.view!!.findViewById<LinearLayout>(R.id.ll_layout_2).visibility =
                        View.VISIBLE
                }
            })
    }
}
