/*
 * Lets a caller ask its host to show or dismiss a loading dialog and a login dialog.
 */
package com.briviza.mobile.study.callback;

public interface NavigationCallback {
    void showLoadingDialog();

    void dismissLoadingDialog();

    void showLoginDialog();

    void dismissLoginDialog();
}
