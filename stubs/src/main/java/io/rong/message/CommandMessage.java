/*
 * Unlike the SDK's CommandMessage, this stub declares no Parcelable CREATOR, so it writes itself
 * to a parcel but offers no way to read itself back.
 */
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/**
 * Stand-in for the IM cloud SDK (served in memory by io.rong.imlib.ImCloud): a command (name + data
 * string), delivered but never stored or counted.
 */
@MessageTag(value = "RC:CmdMsg", flag = MessageTag.NONE)
public class CommandMessage extends MessageContent {
    private String name;
    private String data;

    protected CommandMessage() {
    }

    public CommandMessage(byte[] bytes) {
        super(bytes);
        JSONObject json = ContentJson.read(bytes);
        name = ContentJson.string(json, "name");
        data = ContentJson.string(json, "data");
        setExtra(ContentJson.string(json, "extra"));
    }

    public static CommandMessage obtain(String name, String data) {
        CommandMessage message = new CommandMessage();
        message.name = name;
        message.data = data;
        return message;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        ContentJson.put(json, "name", name);
        ContentJson.put(json, "data", data);
        ContentJson.put(json, "extra", getExtra());
        return ContentJson.write(json);
    }
}
