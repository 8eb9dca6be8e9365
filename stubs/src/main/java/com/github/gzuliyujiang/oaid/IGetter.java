package com.github.gzuliyujiang.oaid;

// Stand-in for the open-source Android OAID library's IGetter (served by no registry here): the
// called members only.

/** Result of reading the OAID. */
public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
