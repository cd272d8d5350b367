package com.dorvino.pelvavik.ui.activity.other

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.store.ActionCodeVo

/**
 * The WeChat code (add a friend / join a group) in a dialog: the home page shows it when the server
 * gives one (code_type 3), the code blocks show it large. The button closes it.
 */
class ActionCodeDialog : DialogFragment() {

    companion object {
        private const val ARG_CODE = "ARG_CODE"

        fun newInstance(vo: ActionCodeVo): ActionCodeDialog =
                ActionCodeDialog().apply { arguments = Bundle().apply { putParcelable(ARG_CODE, vo) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.su_view_action_code, container, false)
        val vo = arguments?.getParcelable<ActionCodeVo>(ARG_CODE)
        vo?.let { ActionCodeItemView.bind(view, it) }
        view.findViewById<View>(R.id.btn_code).setOnClickListener { dismissAllowingStateLoss() }
        (view.findViewById<View>(R.id.btn_code) as? android.widget.TextView)?.text = vo?.button_name ?: "知道了"
        return view
    }
}
