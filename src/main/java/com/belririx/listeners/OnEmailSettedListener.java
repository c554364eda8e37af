/*
 * Callback that receives the dialog and the email entered in it.
 */
package com.belririx.listeners;

import android.content.DialogInterface;

public interface OnEmailSettedListener {

    void onEmailSetted(DialogInterface dialog, String email);

}
