/*
 * Image message content that extends MessageContent directly with its own uri fields, unlike the
 * SDK's ImageMessage, which extends MediaMessageContent.
 */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/**
 * Stand-in for the IM cloud SDK (served in memory by io.rong.imlib.ImCloud): an image message. Only the
 * remote uri and the extra travel; local and thumbnail uris stay on the sending side.
 */
@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;

    protected ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        super(data);
        JSONObject json = ContentJson.read(data);
        String remote = ContentJson.string(json, "imageUri");
        if (remote != null) remoteUri = Uri.parse(remote);
        setExtra(ContentJson.string(json, "extra"));
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.localUri = localUri;
        return message;
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public void setLocalUri(Uri localUri) {
        this.localUri = localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        if (remoteUri != null) ContentJson.put(json, "imageUri", remoteUri.toString());
        ContentJson.put(json, "extra", getExtra());
        return ContentJson.write(json);
    }
}
