package io.rong.imlib.model;

/**
 * Stand-in for the IM cloud SDK (served in memory by io.rong.imlib.ImCloud): the content a receiver gets
 * for a type it has not registered or cannot decode. The raw bytes are kept.
 */
public class UnknownMessage extends MessageContent {
    private final byte[] data;

    public UnknownMessage() {
        this.data = new byte[0];
    }

    public UnknownMessage(byte[] data) {
        super(data);
        this.data = data == null ? new byte[0] : data;
    }

    @Override
    public byte[] encode() {
        return data;
    }
}
