/*
 * Sends a follow or unfollow request for targetId to the mobile API, or shows a no-network toast
 * instead. The static relationDao created here is read by FollowCallback when the reply arrives,
 * so it has to be set before the request is posted.
 */
package com.neusoft.snap.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.db.dao.ContactDao;
import com.neusoft.snap.vo.PersonalFansVO;

import java.util.ArrayList;

public class FollowUtils {
	
	public static String relationStatus;
	static ContactDao relationDao;
	/**
	 *关注、取消关注操作
	 * @param targetId 被关注对象
	 * @param url 关注或取消关注对应的url
	 * @param view 关注或取消关注对应的按钮
	 * @param list 粉丝列表
	 * @param i 粉丝列表中第几个粉丝
	 */
	public static void requestFollow(Context context,String targetId,String url,View view,ArrayList<PersonalFansVO> list,int i){

		//网络判断
		if(!NetworkUtils.isNetworkAvailable()){
			Toast.makeText(context, R.string.noti_nonet_text, 1000).show();
		}else{
			
			// Rebuilt on every request, replacing the static instance that FollowCallback reads.
			relationDao=new ContactDao(context);
			//请求服务器，关注或取消关注
			JsonRequestBuilder requestBuilder = new JsonRequestBuilder();
			requestBuilder.setBody(ApiUrls.getMobileApiUrl()).append(url);
			requestBuilder.putParam("targetId", targetId);
			if(url.equals("relation/follow")){
				// Only the follow endpoint gets the extra type=user parameter.
				requestBuilder.putParam("type", "user");
			}
			requestBuilder.post(new FollowCallback(url,list,i,view,targetId));
			
		}
	}
	

}
