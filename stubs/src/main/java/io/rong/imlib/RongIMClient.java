package io.rong.imlib;

import android.content.Context;

import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RecallNotificationMessage;

/**
 * Stand-in for the IM cloud SDK's client, whose real form needs native libraries and the vendor's
 * servers. The same calls are served in memory by {@link ImCloud}, the process-wide cloud shared by
 * every client of this JVM.
 * <p>
 * Tokens: a token is "&lt;userId&gt;" or "&lt;anything&gt;:&lt;userId&gt;"; the user id is the text after
 * the last ':' (the whole token when it has none). A blank id fails with RC_CONN_TOKEN_INCORRECT.
 * <p>
 * {@link #getInstance()} is the app's client; the static init / connect / set...Listener calls act on it.
 * {@link #newClient()} gives further clients (other users or devices in a test), driven through the
 * instance forms connectClient / setReceiveListener / setStatusListener / setRoomActionListener /
 * setRecallListener. Result callbacks run on the main thread (at once when already on it); receive,
 * recall, room and status listeners run on the calling thread.
 */
public final class RongIMClient {
    private static final RongIMClient DEFAULT = new RongIMClient();

    // Per-client state, read and written by ImCloud under its lock.
    String userId;
    ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    OnReceiveMessageListener receiveListener;
    ConnectionStatusListener statusListener;
    ChatRoomActionListener roomListener;
    OnRecallMessageListener recallListener;
    MessageExpansionListener expansionListener;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return DEFAULT;
    }

    /** Another client of the same in-memory cloud (stand-in only). */
    public static RongIMClient newClient() {
        return new RongIMClient();
    }

    public static void init(Context context, String appKey) {
        CloudEngine.get().init(context, appKey);
    }

    public static void connect(String token, ConnectCallback callback) {
        DEFAULT.connectClient(token, callback);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        DEFAULT.setStatusListener(listener);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        DEFAULT.setReceiveListener(listener);
    }

    public static void setChatRoomActionListener(ChatRoomActionListener listener) {
        DEFAULT.setRoomActionListener(listener);
    }

    public static void setOnRecallMessageListener(OnRecallMessageListener listener) {
        DEFAULT.setRecallListener(listener);
    }

    /** Content types this process can decode when they arrive from another user. */
    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        CloudEngine.get().registerMessageTypes(types);
    }

    // Instance forms of the static calls, for clients made by newClient().

    public void connectClient(String token, ConnectCallback callback) {
        CloudEngine.get().connect(this, token, callback);
    }

    public void setReceiveListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public void setStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public void setRoomActionListener(ChatRoomActionListener listener) {
        roomListener = listener;
    }

    public void setRecallListener(OnRecallMessageListener listener) {
        recallListener = listener;
    }

    // Connection

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /** The connected user id, null before connect and after logout. */
    public String getCurrentUserId() {
        return userId;
    }

    public void logout() {
        CloudEngine.get().logout(this);
    }

    // Sending and storing

    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        // As the SDK does, the caller's message takes the id, uid, time and status the send gives it.
        CloudEngine.get().send(this, message.getConversationType(), message.getTargetId(), message.getContent(),
            new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message sent) {
                    fill(message, sent);
                    if (callback != null) callback.onAttached(sent);
                }

                @Override
                public void onSuccess(Message sent) {
                    fill(message, sent);
                    if (callback != null) callback.onSuccess(sent);
                }

                @Override
                public void onError(Message sent, ErrorCode errorCode) {
                    fill(message, sent);
                    if (callback != null) callback.onError(sent, errorCode);
                }
            });
    }

    private static void fill(Message message, Message sent) {
        message.setMessageId(sent.getMessageId());
        message.setUId(sent.getUId());
        message.setSentTime(sent.getSentTime());
        message.setSentStatus(sent.getSentStatus());
        message.setSenderUserId(sent.getSenderUserId());
        message.setMessageDirection(sent.getMessageDirection());
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        CloudEngine.get().send(this, type, targetId, content, callback);
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, ResultCallback<Message> callback) {
        CloudEngine.get().insertOutgoing(this, type, targetId, sentStatus, content, sentTime, callback);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      ResultCallback<Message> callback) {
        CloudEngine.get().insertIncoming(this, type, targetId, senderUserId, receivedStatus, content, sentTime, callback);
    }

    public void recallMessage(Message message, String pushContent, ResultCallback<RecallNotificationMessage> callback) {
        CloudEngine.get().recall(this, message, callback);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        CloudEngine.get().deleteMessages(this, messageIds, callback);
    }

    public void setMessageExtra(int messageId, String extra, ResultCallback<Boolean> callback) {
        CloudEngine.get().setMessageExtra(this, messageId, extra, callback);
    }

    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus receivedStatus, ResultCallback<Boolean> callback) {
        CloudEngine.get().setReceivedStatus(this, messageId, receivedStatus, callback);
    }

    /** Accepted and kept; message expansions are not modelled, so it is never called. */
    public void setMessageExpansionListener(MessageExpansionListener listener) {
        expansionListener = listener;
    }

    // History

    /** Local messages older than oldestMessageId (-1: from the newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        CloudEngine.get().getHistory(this, type, targetId, oldestMessageId, count, callback);
    }

    /** Cloud messages sent before dateTime (0: from now), newest first; local deletes don't remove them. */
    public void getRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long dateTime, int count,
                                         ResultCallback<List<Message>> callback) {
        CloudEngine.get().getRemoteHistory(this, type, targetId, dateTime, count, callback);
    }

    /** Chat-room messages before (DESC) or after (ASC) recordTime; 0 with DESC means from now. */
    public void getChatroomHistoryMessages(String targetId, long recordTime, int count, TimestampOrder order,
                                           IRongCallback.IChatRoomHistoryMessageCallback callback) {
        CloudEngine.get().getChatRoomHistory(this, targetId, recordTime, count, order, callback);
    }

    // Conversations

    /** Conversations of the given types (all but chat rooms when none), pinned first, then newest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        CloudEngine.get().getConversationList(this, types, callback);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        CloudEngine.get().getConversation(this, type, targetId, callback);
    }

    public void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        CloudEngine.get().getUnreadCount(this, types, callback);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        CloudEngine.get().clearUnread(this, type, targetId, callback);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     ResultCallback<Boolean> callback) {
        CloudEngine.get().setTop(this, type, targetId, isTop, callback);
    }

    /** Drops the conversation from the list; its messages stay and it comes back with the next one. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        CloudEngine.get().removeConversation(this, type, targetId, callback);
    }

    // Chat rooms

    /** Joins (creating the room if needed); defMessageCount -1 pulls no history, 0 pulls 10, at most 50. */
    public void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        CloudEngine.get().joinChatRoom(this, chatRoomId, defMessageCount, callback);
    }

    public void quitChatRoom(String chatRoomId, OperationCallback callback) {
        CloudEngine.get().quitChatRoom(this, chatRoomId, callback);
    }

    // Callback and listener types

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public interface OnReceiveMessageListener {
        /** left: how many more of the same batch follow (offline messages on connect, room history on join). */
        boolean onReceived(Message message, int left);
    }

    /** A receive listener that also learns whether the message was waiting while offline. */
    public abstract static class OnReceiveMessageWrapperListener implements OnReceiveMessageListener {
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);

        @Override
        public boolean onReceived(Message message, int left) {
            return onReceived(message, left, false, false);
        }
    }

    public interface OnRecallMessageListener {
        boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage);
    }

    public interface ChatRoomActionListener {
        void onJoining(String chatRoomId);

        void onJoined(String chatRoomId);

        void onQuited(String chatRoomId);

        void onError(String chatRoomId, ErrorCode errorCode);
    }

    public interface MessageExpansionListener {
        void onMessageExpansionUpdate(Map<String, String> expansion, Message message);

        void onMessageExpansionRemove(List<String> keyArray, Message message);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1, "Network is unavailable."),
            CONNECTED(0, "Connect Success."),
            CONNECTING(1, "Connecting"),
            UNCONNECTED(2, "Disconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3, "Login on the other device, and be kicked offline."),
            TOKEN_INCORRECT(4, "Token incorrect."),
            SIGN_OUT(12, "user sign out");

            private final int value;
            private final String message;

            ConnectionStatus(int value, String message) {
                this.value = value;
                this.message = message;
            }

            public int getValue() {
                return value;
            }

            public String getMessage() {
                return message;
            }
        }
    }

    public enum TimestampOrder {
        RC_TIMESTAMP_DESC, RC_TIMESTAMP_ASC
    }

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        APP_NOT_CONNECT(-4, "App not connected"),
        NOT_IN_GROUP(22406, "not in group"),
        NOT_IN_CHATROOM(23406, "not in chatroom"),
        FORBIDDEN_IN_CHATROOM(23408, "forbidden in chatroom"),
        KICKED_FROM_CHATROOM(23409, "kicked from chatroom"),
        RC_CHATROOM_NOT_EXIST(23410, "chatroom not exist"),
        RC_CHATROOM_IS_FULL(23411, "chatroom is full"),
        RECALL_PARAMETER_INVALID(25101, "recall parameter invalid"),
        RC_NET_UNAVAILABLE(30002, "network unavailable"),
        RC_MSG_RESP_TIMEOUT(30003, "message response timeout"),
        RC_CONN_ACK_TIMEOUT(31000, "connection ack timeout"),
        PARAMETER_ERROR(33003, "parameter error");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT(31004),
        RC_CLIENT_NOT_INIT(33001),
        RC_CONNECTION_EXIST(34001);

        private final int value;

        ConnectionErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS(0), DATABASE_OPEN_ERROR(33002);

        private final int value;

        DatabaseOpenStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
