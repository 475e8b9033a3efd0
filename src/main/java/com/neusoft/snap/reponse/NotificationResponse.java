/*
 * Turns a notification list reply into one flat view object per entry. Common fields are filled
 * for all entries, and extra fields come from each entry's parameters object according to
 * notificationType and, for user references, resourceType. The result list is created only when
 * the array is non-empty, so the getter returns null before parsing, for an empty list, or when
 * the result or list key is missing. Any exception, including a missing key or a non-object entry,
 * ends parsing and keeps the entries already added.
 */
package com.neusoft.snap.reponse;

import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.vo.MLAllNotificationVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationResponse extends Response{ 
			
	private ArrayList<MLAllNotificationVO> allNotiVOList = null;
		
	@Override
	public void parseJson(JSONObject json) {
			super.parseJson(json);
			try {
				JSONObject resultJson = json.getJSONObject("result");
				JSONArray notificationArray = resultJson.getJSONArray("list");
				// An empty array leaves allNotiVOList null rather than empty, so callers must
				// null-check the getter.
				if(notificationArray.length()!=0){
					allNotiVOList = new ArrayList<MLAllNotificationVO>();
					for(int i=0;i<notificationArray.length();i++){
						MLAllNotificationVO allVO = new MLAllNotificationVO();
						JSONObject statusObj = (JSONObject) notificationArray.get(i);
						allVO.setCreaterAvatarUrl(statusObj.getString("createrAvatarUrl"));
						allVO.setNotificationId(statusObj.getString("notificationId"));
						String notificationType = statusObj.getString("notificationType");
						allVO.setNotificationType(notificationType);
						// notifyTime is read as a long while readTime is kept as a string.
						allVO.setNotifyTime(statusObj.getLong("notifyTime"));
						allVO.setReadTime(statusObj.getString("readTime"));
						allVO.setReadedFlag(statusObj.getString("readedFlag"));
						allVO.setReceiver(statusObj.getString("receiver"));
						allVO.setResourceId(statusObj.getString("resourceId"));
						String resourceType = statusObj.getString("resourceType");
						allVO.setResourceType(resourceType);
						allVO.setSender(statusObj.getString("sender"));
						// parameters is required for every entry, even for types that read nothing
						// from it; its absence throws and ends the whole loop.
						JSONObject parObj = statusObj.getJSONObject("parameters");
						// Each type check tests reference equality and then equals, so a match
						// depends only on the text. The blocks are independent ifs, and a type
						// matching none of them keeps just the common fields.
						if(notificationType=="department_announcement_created" || notificationType.equals("department_announcement_created")){
							allVO.setDeptId(parObj.getString("deptId"));
							allVO.setDeptName(parObj.getString("deptName"));
							allVO.setAnnouncementId(parObj.getString("announcementId"));
							allVO.setTitle(parObj.getString("title"));
						}
						if(notificationType=="group_announcement_created" || notificationType.equals("group_announcement_created")){
							String groupName = parObj.getString("groupName");
							String groupId = parObj.getString("groupId");
							allVO.setGroupName(groupName);
							allVO.setGroupId(groupId);
						}
						if(notificationType=="user_followed" || notificationType.equals("user_followed")){
							allVO.setFollowerName(parObj.getString("followerName"));
						}
						if(notificationType=="user_referred" || notificationType.equals("user_referred")){
							// For a user reference, the feed and comment resource types read
							// different parameter sets; any other resourceType adds nothing.
							if(resourceType=="feed" || resourceType.equals("feed")){
								allVO.setOriginId(parObj.getString("originId"));
								allVO.setOriginName(parObj.getString("originName"));
								allVO.setSenderName(parObj.getString("senderName"));
							}
							if(resourceType=="comment" || resourceType.equals("comment")){
								allVO.setCommentedObjectType(parObj.getString("commentedObjectType"));
								allVO.setCommentedObjectId(parObj.getString("commentedObjectId"));
								// optString is used so that a missing commentedObjectName does not
								// abort the entry, unlike the other required parameters here.
								String commentedObjectName = parObj.optString("commentedObjectName");
								if(commentedObjectName!=null){
									allVO.setCommentedObjectName(commentedObjectName);
								}else{
									allVO.setCommentedObjectName("null");
								}
								allVO.setSenderName(parObj.getString("senderName"));
							}
						}
						if(notificationType=="support_created" || notificationType=="favorite_created" ||
								notificationType.equals("favorite_created") || notificationType.equals("support_created")){
							allVO.setSourceContent(parObj.getString("sourceContent"));
							allVO.setSourceId(parObj.getString("sourceId"));
							allVO.setSenderName(parObj.getString("senderName"));
						}
						if(notificationType=="comment_created" || notificationType.equals("comment_created")){
							String commentedObjectName = parObj.optString("commentedObjectName");
							if(commentedObjectName!=null){
								allVO.setCommentedObjectName(commentedObjectName);
							}else{
								allVO.setCommentedObjectName("null");
							}
							allVO.setCommentedObjectId(parObj.getString("commentedObjectId"));
							allVO.setCommentedObjectType(parObj.getString("commentedObjectType"));
							allVO.setSenderName(parObj.getString("senderName"));
						}
						allNotiVOList.add(allVO);
					}
				}
			} catch (Exception e) { 
				e.printStackTrace();
			}
		
	}
	
	public ArrayList<MLAllNotificationVO> getMLAllNotificationVOs() {
		return allNotiVOList;
	}

}
