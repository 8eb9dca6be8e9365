/*
 * Unlike the SDK's RecallNotificationMessage, this stub declares no Parcelable CREATOR, so it
 * writes itself to a parcel but offers no way to read itself back.
 */
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/**
 * Stand-in for the IM cloud SDK (served in memory by io.rong.imlib.ImCloud): what a recalled message's
 * content becomes on every side. isAdmin is set when someone other than the sender recalled it.
 */
@MessageTag(value = "RC:RcNtf", flag = MessageTag.ISPERSISTED)
public class RecallNotificationMessage extends MessageContent {
    private String operatorId;
    private long recallTime;
    private String originalObjectName;
    private boolean isAdmin;
    private String recallContent;

    public RecallNotificationMessage(String operatorId, long recallTime, String originalObjectName) {
        this.operatorId = operatorId;
        this.recallTime = recallTime;
        this.originalObjectName = originalObjectName;
    }

    public RecallNotificationMessage(byte[] data) {
        super(data);
        JSONObject json = ContentJson.read(data);
        operatorId = ContentJson.string(json, "operatorId");
        recallTime = json.optLong("recallTime");
        originalObjectName = ContentJson.string(json, "originalObjectName");
        isAdmin = json.optBoolean("isAdmin");
        recallContent = ContentJson.string(json, "recallContent");
        setExtra(ContentJson.string(json, "extra"));
    }

    public String getOperatorId() {
        return operatorId;
    }

    public long getRecallTime() {
        return recallTime;
    }

    public String getOriginalObjectName() {
        return originalObjectName;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public String getRecallContent() {
        return recallContent;
    }

    public void setRecallContent(String recallContent) {
        this.recallContent = recallContent;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        ContentJson.put(json, "operatorId", operatorId);
        ContentJson.put(json, "recallTime", recallTime);
        ContentJson.put(json, "originalObjectName", originalObjectName);
        ContentJson.put(json, "isAdmin", isAdmin);
        ContentJson.put(json, "recallContent", recallContent);
        ContentJson.put(json, "extra", getExtra());
        return ContentJson.write(json);
    }
}
