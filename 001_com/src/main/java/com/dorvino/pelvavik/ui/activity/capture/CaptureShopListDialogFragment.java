/*
 * Shows a list of shops in a dialog pinned to the bottom of the screen and reports the user's
 * choice through optional listener fields. newInstance stores the shop list in the argument
 * bundle, and onCreateView reads it back to fill a CaptureShopAdapter. The close icon, the cancel
 * button and a row tap each dismiss the dialog. The cancel button and a row tap also call their
 * listener first. show first removes this instance from the manager and reports true to the status
 * listener. onDismiss reports false, and any listener left null is skipped.
 */
package com.dorvino.pelvavik.ui.activity.capture;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.adapter.CaptureShopAdapter;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.model.QrShopVo;

import java.util.ArrayList;

public class CaptureShopListDialogFragment extends DialogFragment {

    /**
     * Key under which newInstance stores the shop list and onCreateView reads it back.
     */
    public static final String FRAGMENT_SHOP_LIST_BUNDLE = "FRAGMENT_SHOP_LIST_BUNDLE";
    public static final String FRAGMENT_CITY_BUNDLE = "FRAGMENT_CITY_BUNDLE";
    public OnItemClickListener onItemClickListener;
    public OnCancelClickListener onCancelClickListener;
    public OnStatusChangeListener onStatusChangeListener;

    /**
     * The list travels in the arguments bundle rather than a field, so it is restored with the
     * fragment when the system re-creates it.
     */
    public static CaptureShopListDialogFragment newInstance(String city, ArrayList<QrShopVo> shopList) {
        CaptureShopListDialogFragment captureShopListDialogFragment = new CaptureShopListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(FRAGMENT_SHOP_LIST_BUNDLE, shopList);
        captureShopListDialogFragment.setArguments(bundle);
        return captureShopListDialogFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // show this dialog at the bottom, full width
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowPa = window.getAttributes();
        // The animation style, bottom gravity, full width and content height are all set on the
        // dialog's own window, which exists only once the dialog has been created.
        window.setWindowAnimations(R.style.anim_bottom);
        windowPa.gravity = Gravity.BOTTOM;
        windowPa.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowPa.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Changes to the attribute object take effect only after it is handed back through
        // setAttributes.
        window.setAttributes(windowPa);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_capture_shop_list_layout, null);
        Bundle bundle = getArguments();
        // Requires the fragment to have been built through newInstance, since otherwise
        // getArguments returns null here.
        final ArrayList<QrShopVo> shopList = bundle.getParcelableArrayList(FRAGMENT_SHOP_LIST_BUNDLE);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the close icon, cancel notifies its listener before dismissing, so
                // callers can tell an explicit cancel apart from a plain close.
                if (onCancelClickListener != null) {
                    onCancelClickListener.onCancelClick();
                }
                dismiss();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.lv_content);
        BaseFrameAdapter adapter = new CaptureShopAdapter(getContext());
        listView.setAdapter(adapter);
        adapter.resetData(shopList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener gets the raw row position, which the caller maps back to the shop
                // list it passed in.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal path, including the close icon, cancel and row taps, so the
        // status listener always hears false when the dialog goes away.
        super.onDismiss(dialog);
        if (onStatusChangeListener != null) {
            onStatusChangeListener.onStatusChanged(false);
        }
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnStatusChangeListener(OnStatusChangeListener onStatusChangeListener) {
        this.onStatusChangeListener = onStatusChangeListener;
    }

    @SuppressLint("CommitTransaction")
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            // Removes this instance before super.show adds it again, so calling show twice on the
            // same object does not add it twice.
            fragmentManager.beginTransaction().remove(this).commit();
            // True is reported before super.show runs. Any exception is printed and swallowed, so
            // the caller gets no error.
            if (onStatusChangeListener != null) {
                onStatusChangeListener.onStatusChanged(true);
            }
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    /**
     * isShowing is true from show and false from onDismiss.
     */
    public interface OnStatusChangeListener {
        void onStatusChanged(boolean isShowing);
    }
}
