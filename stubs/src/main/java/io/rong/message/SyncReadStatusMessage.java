package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/**
 * Stand-in for the IM cloud SDK (served in memory by io.rong.imlib.ImCloud): tells a user's other
 * devices that a conversation was read up to the given send time.
 */
@MessageTag(value = "RC:SRSMsg", flag = MessageTag.NONE)
public class SyncReadStatusMessage extends MessageContent {
    private long lastMessageSendTime;

    public SyncReadStatusMessage(long lastMessageSendTime) {
        this.lastMessageSendTime = lastMessageSendTime;
    }

    public SyncReadStatusMessage(byte[] data) {
        super(data);
        lastMessageSendTime = ContentJson.read(data).optLong("lastMessageSendTime");
    }

    public long getLastMessageSendTime() {
        return lastMessageSendTime;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        ContentJson.put(json, "lastMessageSendTime", lastMessageSendTime);
        return ContentJson.write(json);
    }
}
