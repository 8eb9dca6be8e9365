package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/**
 * Stand-in for the IM cloud SDK (served in memory by io.rong.imlib.ImCloud): the command asking to recall
 * the message with the given uid. The in-memory client recalls directly, so it only arrives when some
 * party sends one explicitly.
 */
@MessageTag(value = "RC:RcCmd", flag = MessageTag.NONE)
public class RecallCommandMessage extends MessageContent {
    private String messageUId;

    public RecallCommandMessage(String messageUId) {
        this.messageUId = messageUId;
    }

    public RecallCommandMessage(byte[] data) {
        super(data);
        JSONObject json = ContentJson.read(data);
        messageUId = ContentJson.string(json, "messageUId");
        setExtra(ContentJson.string(json, "extra"));
    }

    public String getMessageUId() {
        return messageUId;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        ContentJson.put(json, "messageUId", messageUId);
        ContentJson.put(json, "extra", getExtra());
        return ContentJson.write(json);
    }
}
