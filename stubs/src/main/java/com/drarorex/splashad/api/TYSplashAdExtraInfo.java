package com.drarorex.splashad.api;

// Stand-in for the TY ad SDK's TYSplashAdExtraInfo (a private SDK that no registry serves): the
// app only receives it in onAdDismiss and reads nothing of it.

/** Details of how a splash ad was dismissed. */
public class TYSplashAdExtraInfo {
}
