/*
 * Declares each operation RongIMClient forwards to the in-memory cloud, each one answering through
 * the callback it is passed rather than a return value. get() returns one shared implementation,
 * which the nested Holder finds the first time it is initialised.
 */
package io.rong.imlib;

import android.content.Context;

import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RecallNotificationMessage;

/**
 * Stand-in for the IM cloud SDK: what {@link RongIMClient} asks of the in-memory cloud. Implemented by
 * the Kotlin object ImCloud, which this module compiles after its Java sources, so it is looked up
 * by name once.
 */
interface CloudEngine {

    static CloudEngine get() {
        return Holder.ENGINE;
    }

    final class Holder {
        static final CloudEngine ENGINE = load();

        private Holder() {
        }

        private static CloudEngine load() {
            try {
                // Reads the static INSTANCE field of the Kotlin object; if the lookup fails, the
                // first get() ends in ExceptionInInitializerError and any later call ends in
                // NoClassDefFoundError, because the JVM does not retry a failed class initialiser.
                return (CloudEngine) Class.forName("io.rong.imlib.ImCloud").getField("INSTANCE").get(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("in-memory IM cloud missing", e);
            }
        }
    }

    void init(Context context, String appKey);

    void registerMessageTypes(List<Class<? extends MessageContent>> types);

    void connect(RongIMClient client, String token, RongIMClient.ConnectCallback callback);

    void logout(RongIMClient client);

    void send(RongIMClient client, Conversation.ConversationType type, String targetId, MessageContent content,
              IRongCallback.ISendMessageCallback callback);

    void insertOutgoing(RongIMClient client, Conversation.ConversationType type, String targetId,
                        Message.SentStatus sentStatus, MessageContent content, long sentTime,
                        RongIMClient.ResultCallback<Message> callback);

    void insertIncoming(RongIMClient client, Conversation.ConversationType type, String targetId, String senderUserId,
                        Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                        RongIMClient.ResultCallback<Message> callback);

    void recall(RongIMClient client, Message message, RongIMClient.ResultCallback<RecallNotificationMessage> callback);

    void deleteMessages(RongIMClient client, int[] ids, RongIMClient.ResultCallback<Boolean> callback);

    void setMessageExtra(RongIMClient client, int id, String extra, RongIMClient.ResultCallback<Boolean> callback);

    void setReceivedStatus(RongIMClient client, int id, Message.ReceivedStatus status,
                           RongIMClient.ResultCallback<Boolean> callback);

    void getHistory(RongIMClient client, Conversation.ConversationType type, String targetId, int oldestId, int count,
                    RongIMClient.ResultCallback<List<Message>> callback);

    void getRemoteHistory(RongIMClient client, Conversation.ConversationType type, String targetId, long dateTime,
                          int count, RongIMClient.ResultCallback<List<Message>> callback);

    void getChatRoomHistory(RongIMClient client, String roomId, long recordTime, int count,
                            RongIMClient.TimestampOrder order, IRongCallback.IChatRoomHistoryMessageCallback callback);

    void getConversationList(RongIMClient client, Conversation.ConversationType[] types,
                             RongIMClient.ResultCallback<List<Conversation>> callback);

    void getConversation(RongIMClient client, Conversation.ConversationType type, String targetId,
                         RongIMClient.ResultCallback<Conversation> callback);

    void getUnreadCount(RongIMClient client, Conversation.ConversationType[] types,
                        RongIMClient.ResultCallback<Integer> callback);

    void clearUnread(RongIMClient client, Conversation.ConversationType type, String targetId,
                     RongIMClient.ResultCallback<Boolean> callback);

    void setTop(RongIMClient client, Conversation.ConversationType type, String targetId, boolean isTop,
                RongIMClient.ResultCallback<Boolean> callback);

    void removeConversation(RongIMClient client, Conversation.ConversationType type, String targetId,
                            RongIMClient.ResultCallback<Boolean> callback);

    void joinChatRoom(RongIMClient client, String roomId, int defMessageCount, RongIMClient.OperationCallback callback);

    void quitChatRoom(RongIMClient client, String roomId, RongIMClient.OperationCallback callback);
}
