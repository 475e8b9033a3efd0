/*
 * Applies the server reply to a follow or unfollow request, and the url chosen by
 * FollowUtils.requestFollow selects the branch. On success, the fan at index i in list gets the
 * new relation, the button in view changes background, and the local contact table is updated
 * through FollowUtils.relationDao. On a non-success code the button is reset to its pre-request
 * background, and a network failure changes nothing.
 */
package com.neusoft.snap.utils;

import android.view.View;

import com.neusoft.snap.R;
import com.neusoft.snap.vo.PersonalFansVO;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

final class FollowCallback extends HttpResponseHandler {
	final String url;
	final ArrayList list;
	final int i;
	final View view;
	final String targetId;
	FollowCallback(String url,ArrayList list,int i,View view,String targetId){
		this.url=url;	
		this.list=list;
		this.i=i;
		this.view=view;
		this.targetId=targetId;
	}
    @Override
    public void onSuccess(int statusCode, JSONObject response) {    	
    	try {
    		String msg;
        	//如果为关注操作
        	if(url.equals("relation/follow")){
        		
        			// The status is stored in FollowUtils.relationStatus before the code is
        			// checked, so it changes even when the follow fails.
        			FollowUtils.relationStatus=response.getJSONObject("result").getString("status");	
        			String status=response.getString("code");
        			if("0".equals(status)){
        				((PersonalFansVO)list.get(i)).setRelation(FollowUtils.relationStatus);
        				view.setBackgroundResource(R.drawable.attention_dark);
        				FollowUtils.relationDao.updateRelation("1", targetId);
        			}else{
        				//关注失败，按钮变为原样
        				view.setBackgroundResource(R.drawable.attention);
        			}
        		}
          	//如果为取消关注操作
            if(url.equals("relation/unfollow")){
           	
    			msg=response.getString("msg");
    			String status=response.getString("code");
            	// Both a "0" code and this exact msg text are required; a "0" code with any other
            	// msg restores the followed background.
            	if("0".equals(status)&&msg.equals("取消关注成功")){
        			FollowUtils.relationStatus="0";
        			((PersonalFansVO)list.get(i)).setRelation(FollowUtils.relationStatus);
        			view.setBackgroundResource(R.drawable.attention);
        			//更新本地数据
        			FollowUtils.relationDao.updateRelation("0", targetId);
        			
        		}else{
        		
        			//取消关注失败，按钮变为原样
        			view.setBackgroundResource(R.drawable.attention_dark);
        	
        		}
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    @Override
    public void onFailure(Throwable throwable, String response) {
    	
    }

    @Override
    public void onFinish() {
        super.onFinish();
      
    }
}
