/*
 * UIEventHandler annotations and UIEventManager's receiver map are both keyed by these constants.
 * UIEventDispatcher stores its handlers in an EnumMap over this enum, so declaration order sets
 * the iteration order of getEventTypes.
 */
package com.neusoft.nmaf.im.ui.event;

/**
 * Types of the events that UIEventManager broadcasts.
 */
public enum UIEventType {
    ClearChatLog, ClearChatRecent, ConferenceMsg, CreateFolderSuccess, FriendMsgAccept,
    FriendMsgDelete, GetConfigInfoSuccess, GetUnReadFriendRequest, GroupExitMsg,
    GroupMemChangeMsg, GroupNameChangeMsg, MultiDeleteFileSuccess, NetworkStatusChanged,
    OfflineMsg, PanMoveSuccess, ReceivedSendMsgAck, RefreshRecentChatLastMsg,
    RenameFileSuccess, ReturnFromH5Center, SendMsgFail, UIChatAvatarLongClick,
    UIChatMessageBubbleLongClick, UIChatMessageFailIconClick, UpdateDiscussDetailMsg,
    UpdateLocalContactInfo, UpdateMeetListMsg, UpdateTeamMainMsg, UpdateUserInfoMsg,
    UploadFile, UploadProgressNotice, WebSocketConnSuccess, WebSocketConnSuccessReSub,
    WebSocketStartConn;
}
