package com.fm.openinstall;

import android.content.Intent;

import com.fm.openinstall.listener.AppWakeUpAdapter;

// Stand-in for the OpenInstall SDK (install attribution, served by no registry here): the called
// members only. There is no attribution service to ask, so no link parameters are ever found and
// the adapter is not called, as with a link the service doesn't know.

/** Entry point of the install attribution SDK. */
public final class OpenInstall {
    private OpenInstall() {
    }

    /** Looks up the parameters of the link in intent; finds none. */
    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
    }
}
