package com.bun.miitmdid.interfaces;

// Stand-in for the MSA device-identifier SDK's IdSupplier (served by no registry here): the called
// members only.

/** The identifiers read from the device. */
public interface IdSupplier {
    String getOAID();
}
