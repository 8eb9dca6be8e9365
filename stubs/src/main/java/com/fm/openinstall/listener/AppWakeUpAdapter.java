package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

// Stand-in for the OpenInstall SDK's AppWakeUpAdapter (install attribution, served by no registry
// here): the called members only.

/** Receives the parameters of the link that woke the app. */
public abstract class AppWakeUpAdapter {
    public abstract void onWakeUp(AppData appData);
}
