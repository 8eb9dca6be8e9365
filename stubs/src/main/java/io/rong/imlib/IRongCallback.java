package io.rong.imlib;

import java.util.List;

import io.rong.imlib.model.Message;

/** Stand-in for the IM cloud SDK (served in memory by {@link ImCloud}): callback types of send and chat-room history. */
public interface IRongCallback {

    /** onAttached once the message is stored locally, then onSuccess or onError. Called on the main thread. */
    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    /** A page of chat-room history and the sent time to ask from for the next page (0 when empty). */
    interface IChatRoomHistoryMessageCallback {
        void onSuccess(List<Message> messages, long syncTime);

        void onError(RongIMClient.ErrorCode errorCode);
    }
}
