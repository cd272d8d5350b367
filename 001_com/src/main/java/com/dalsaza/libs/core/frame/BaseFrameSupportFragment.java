package com.dalsaza.libs.core.frame;

import com.dalsaza.libs.core.comm.view.dialog.DialogHUB;
import com.dalsaza.libs.core.frame.core.IDialogHUB;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the Fragmentation-style fragments: the state views (getDialogHUB) over the fragment's
 * view.
 */
public class BaseFrameSupportFragment extends SupportFragment implements IDialogHUB {
    private DialogHUB mSupportDialogHUB;

    @Override
    public DialogHUB getDialogHUB() {
        if (mSupportDialogHUB == null) mSupportDialogHUB = initDialogHub();
        return mSupportDialogHUB;
    }

    @Override
    public DialogHUB initDialogHub() {
        DialogHUB hub = new DialogHUB();
        hub.bindDialog(getActivity(), getView());
        return hub;
    }
}
