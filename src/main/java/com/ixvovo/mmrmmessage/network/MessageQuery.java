/*
 * Retrofit service interface declaring four POST endpoints for inbox and notification calls. Each
 * takes a signed request body and returns an RxJava Observable of the typed response, so nothing
 * is sent until a caller subscribes.
 */
package com.ixvovo.mmrmmessage.network;

import com.ixvovo.mmrmmessage.model.local.backend.GetMessageUnreadCountResponse;
import com.ixvovo.mmrmmessage.model.local.backend.NotificationMessageInboxResponse;
import com.ixvovo.mmrmmessage.model.local.backend.ReadMessageResponse;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MessageQuery {

    /**
     * Paths are relative, so they resolve against the base URL of the Retrofit instance that
     * creates this interface.
     */
    @POST("inbox/message_unread_count")
    Observable<GetMessageUnreadCountResponse> getMessageUnreadCount(@Body GeneralSignBody body);

    @POST("inbox/read_message")
    Observable<ReadMessageResponse> readMessage(@Body GeneralSignBody body);
    @POST("notification/send")
    Observable<EmptyResultResponse> sendNotification(@Body GeneralSignBody body);
    @POST("notification/member_notification_inbox")
    Observable<NotificationMessageInboxResponse> notificationMessageInbox(@Body GeneralSignBody body);

}
