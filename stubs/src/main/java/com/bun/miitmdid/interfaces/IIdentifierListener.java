package com.bun.miitmdid.interfaces;

// Stand-in for the MSA device-identifier SDK's IIdentifierListener (served by no registry here):
// the called members only.

/** Result of reading the device identifiers; supplier is null when they are not supported. */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
