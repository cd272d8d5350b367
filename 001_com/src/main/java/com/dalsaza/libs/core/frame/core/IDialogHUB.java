/*
 * Contract for objects that create and then expose a dialog hub.
 */
package com.dalsaza.libs.core.frame.core;

import com.dalsaza.libs.core.comm.view.dialog.DialogHUB;

public interface IDialogHUB {
    DialogHUB initDialogHub();
    DialogHUB getDialogHUB();
}
