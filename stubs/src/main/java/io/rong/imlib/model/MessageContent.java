package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the IM cloud SDK (served in memory by io.rong.imlib.ImCloud): the body of a message.
 * A subclass carries a {@link io.rong.imlib.MessageTag}, writes itself with {@link #encode()} and is
 * rebuilt on the receiving side through its public constructor taking the encoded bytes.
 */
public abstract class MessageContent implements Parcelable {
    private String extra;

    protected MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Writes the encoded form; subclasses that need more override this. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
