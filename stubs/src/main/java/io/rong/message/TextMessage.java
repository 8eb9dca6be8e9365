/*
 * Unlike the SDK's TextMessage, this stub declares no Parcelable CREATOR, so it writes itself to a
 * parcel but offers no way to read itself back.
 */
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/** Stand-in for the IM cloud SDK (served in memory by io.rong.imlib.ImCloud): a text message. */
@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED)
public class TextMessage extends MessageContent {
    private String content;

    protected TextMessage() {
    }

    public TextMessage(byte[] data) {
        super(data);
        JSONObject json = ContentJson.read(data);
        content = ContentJson.string(json, "content");
        setExtra(ContentJson.string(json, "extra"));
    }

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        ContentJson.put(json, "content", content);
        ContentJson.put(json, "extra", getExtra());
        return ContentJson.write(json);
    }
}
