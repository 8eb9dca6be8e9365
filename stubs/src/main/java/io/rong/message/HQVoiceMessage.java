/*
 * Voice message content that extends MessageContent directly and keeps its own uri fields, unlike
 * the SDK's HQVoiceMessage, which extends MediaMessageContent.
 */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/**
 * Stand-in for the IM cloud SDK (served in memory by io.rong.imlib.ImCloud): a voice message. The media
 * url, duration (seconds) and extra travel; the local file stays on the sending side.
 */
@MessageTag(value = "RC:HQVCMsg", flag = MessageTag.ISCOUNTED)
public class HQVoiceMessage extends MessageContent {
    private Uri localPath;
    private Uri mediaUrl;
    private int duration;

    protected HQVoiceMessage() {
    }

    public HQVoiceMessage(byte[] data) {
        super(data);
        JSONObject json = ContentJson.read(data);
        String remote = ContentJson.string(json, "remoteUrl");
        if (remote != null) mediaUrl = Uri.parse(remote);
        duration = json.optInt("duration");
        setExtra(ContentJson.string(json, "extra"));
    }

    public static HQVoiceMessage obtain(Uri localPath, int duration) {
        HQVoiceMessage message = new HQVoiceMessage();
        message.localPath = localPath;
        message.duration = duration;
        return message;
    }

    public Uri getLocalPath() {
        return localPath;
    }

    public void setLocalPath(Uri localPath) {
        this.localPath = localPath;
    }

    public Uri getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(Uri mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        if (mediaUrl != null) ContentJson.put(json, "remoteUrl", mediaUrl.toString());
        ContentJson.put(json, "duration", duration);
        ContentJson.put(json, "extra", getExtra());
        return ContentJson.write(json);
    }
}
