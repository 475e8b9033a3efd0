/*
 * Binds a list of FeedListVO items into feed rows for a ListView, reusing inflated rows through a
 * cached ViewHolder and rebuilding each row's click listeners on every bind. Like and favorite
 * taps toggle a per-position boolean, call CommentApi, update the feed's string flags and counts,
 * then call notifyDataSetChanged so that getView redraws the rows from those flags. Four boolean
 * arrays indexed by list position hold the toggle states and one-shot animation requests, and
 * getView re-syncs the state arrays from each feed's flags. The public add and remove methods let
 * the host screen adjust counts from outside, and the package listeners reach context, feeds and
 * clickIntent directly.
 */
package com.neusoft.snap.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.LocationMapActivity;
import com.neusoft.snap.activities.account.ContactDetailInfoActivity;
import com.neusoft.snap.activities.feed.FeedDetailActivity;
import com.neusoft.snap.activities.feed.PersonalHomePageActivity;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.CommentApi;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.utils.text.TextLinkifier;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.vo.FeedListVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedListAdapter extends BaseAdapter {

	Context context;								//传入该信息流的Context
	private LayoutInflater inflater;				//布局inflater
	ArrayList<FeedListVO> feeds;					//传入的信息流数据
	/**
	 * Process-wide Universal Image Loader singleton, so its caches are shared with other screens.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();					//UIL加载器
	private DisplayImageOptions displayOptions;					//显示的配置选项
	/**
	 * This is a field rather than a local: each getView call overwrites it, so it refers to the
	 * row currently being bound.
	 */
	ViewHolder holder = null;						//ItemView对应控件缓存
	private Animation clickAnimation;				//点赞、收藏动画
	/**
	 * FeedLinkListener also writes this field, and each click replaces it with a fresh Intent
	 * before starting a screen.
	 */
	Intent clickIntent;								//跳转到下一级页面的Intent
	private String supportText;						//点赞显示区text
	private String createTimeText;					//创建时间显示区text
	/**
	 * These are relative API paths passed to CommentApi.likeFeed, which in the shown code is
	 * called for like, unlike and both favorite paths.
	 */
	private String supportUrl = "feed/support";		//点赞的url
	private String unsupportUrl = "feed/unsupport";	//取消点赞的url
	
	
	int hostType;									//调用此adapter的页面类型
	/**
	 * A click sets one position to true, and getView reads and clears it, so the animation plays
	 * once on the next rebind of that row.
	 */
	private boolean[] supportAnimating;	   //为每一条feed保存一个点赞动画状态的数组
	/**
	 * A click toggles this to decide between like and unlike; getView overwrites it from the
	 * feed's support flag each time the row is bound.
	 */
	private boolean[] supportStates;						//为每一条都保存一个点赞状态的数组
	
	String favoriteDeclareUrl = "feed/favorite/declare";	//收藏的url
	String favoriteCancelUrl = "feed/favorite/cancel";		//取消收藏的url
	/**
	 * Same scheme as supportStates, but driven by the feed's favorite flag.
	 */
	boolean[] favoriteStates;						//保存收藏状态的数组
	boolean[] favoriteAnimating;	//保存收藏动画状态的数组
	
	String pendingText = "";
	
	//构造函数，传入activity的context、信息流的list和调用的页面类型参数
	public FeedListAdapter(Context context, ArrayList<FeedListVO> list, int hostType) {
		
		this.context = context;
		this.inflater = LayoutInflater.from(context);	//布局inflater
		feeds = list;									//信息流list
								
		// The arrays are indexed by list position, so 5000 entries cover positions 0 to 4999; all
		// of them start false.
		supportStates = new boolean[5000];	//新建数组一份存放状态
		favoriteStates = new boolean[5000];
		supportAnimating = new boolean[5000];	//动画状态数组
		favoriteAnimating = new boolean[5000];
		
		//初始化显示图片的参数
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.tranparent)
				.showImageForEmptyUri(R.drawable.tranparent)
				.showImageOnFail(R.drawable.tranparent)
				.cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Every row that animates shares this one Animation instance.
		clickAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_favor);	//点赞动画
	
		this.hostType = hostType;	//调用此adapter的页面类型
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list instead of throwing.
		return feeds == null ? 0 : feeds.size();
	}

	@Override
	public Object getItem(int position) {
		return feeds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift when rows are inserted or removed.
		return position;
	}
	
	//位置回调监听器
	private PositionListener positionListener;
	public interface PositionListener {
		public void onPositionChanged(int newPosition);
	}
	public void setPositionListener(PositionListener positionListener) {
		this.positionListener = positionListener;
	}

	/**
	 * 生成view方法，创建一个view
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		//如果是第一次出现的view，则创建一个
		if (convertView == null) {
			// The row is inflated without a parent, so the inflater does not apply the layout
			// params of the row's root.
			convertView = inflater.inflate(R.layout.item_feed_list, null);	//调取item布局文件

			holder = new ViewHolder();										//holder映射
			holder.portrait = (CircleImageView) convertView.findViewById(R.id.portraitFeed);
			holder.userName = (TextView) convertView.findViewById(R.id.itemNameFeed);
			holder.favorContainer = (RelativeLayout) convertView.findViewById(R.id.favorLout);
			holder.favorIcon = (ImageView) convertView.findViewById(R.id.favorImg);
			holder.favorCount = (TextView) convertView.findViewById(R.id.favorTxt);
			holder.contentText = (TextView) convertView.findViewById(R.id.feedTxt);
			holder.contentImage = (ImageView) convertView.findViewById(R.id.feedImg);
			holder.typeFlag = (ImageView) convertView.findViewById(R.id.feedFlag);
			holder.commentContainer = (RelativeLayout) convertView.findViewById(R.id.commentLout);
			holder.commentCount = (TextView) convertView.findViewById(R.id.commentTxt);
			holder.commentIcon = (ImageView) convertView.findViewById(R.id.commentImg);
			holder.commentIconOff = (ImageView) convertView.findViewById(R.id.commentImgNot);
			holder.favoriteButton = (Button) convertView.findViewById(R.id.favoriteImg);
			holder.sourceText = (TextView) convertView.findViewById(R.id.itemFromTxt);
			holder.locationContainer = (LinearLayout) convertView.findViewById(R.id.locationLout);
			holder.locationText = (TextView) convertView.findViewById(R.id.locTxt);
			holder.attachmentContainer = (RelativeLayout) convertView.findViewById(R.id.attchmentLout);
			holder.attachmentText = (TextView) convertView.findViewById(R.id.attachmentTxt);
			holder.commentArea = (RelativeLayout) convertView.findViewById(R.id.commentLout);
			holder.favoriteContainer = (RelativeLayout) convertView.findViewById(R.id.favoriteLout);
			holder.favorArea = (RelativeLayout) convertView.findViewById(R.id.favorLout);
			holder.timeText = (TextView) convertView.findViewById(R.id.itemTimeTxt);
			holder.userContainer = (RelativeLayout) convertView.findViewById(R.id.userLout);
			
			// Storing the holder in the tag lets a recycled row skip all the findViewById lookups
			// above.
			convertView.setTag(holder);
		} else {
			
			//获取holder
			holder = (ViewHolder) convertView.getTag();
		}
		
		//获取要显示的数据
		supportText = (feeds.get(position).getSupportAmount()).equals("0")? "赞" : feeds.get(position).getSupportAmount();
		// feedId is captured once for the like and favorite listeners below; supportText above
		// shows the label text instead of the number when the count is exactly "0".
		final String feedId = feeds.get(position).getFeedId();
		String avatarUrl = ApiUrls.getMiddleUserAvatarUrl(feeds.get(position).getUserId());  //获取用户头像的url
		
		//set portrait
		if ("null".equals(avatarUrl) || TextUtils.isEmpty(avatarUrl)) {
			//如果头像为空设置默认图片
			holder.portrait.setBackgroundResource(R.drawable.default_portrait);		
		} else {
			// Reached only when the avatar URL is neither empty nor the text "null", which this
			// data also uses for a missing value.
			imageLoader.displayImage(avatarUrl, holder.portrait, displayOptions);
		}
		
		
		//set type flag
		if ("Microblog_Published_Question".equals(feeds.get(position).getFeedType())) {
			//if this is a question
			holder.typeFlag.setBackgroundResource(R.drawable.ask);
			
			//if this question is answered
			if ("null".equals(feeds.get(position).getBestAnswer())
					|| TextUtils.isEmpty(feeds.get(position).getBestAnswer())) {
				// A question shows the plain ask flag while no best answer is set, and the
				// answered flag otherwise.
				holder.typeFlag.setBackgroundResource(R.drawable.ask);
			} else {
				holder.typeFlag.setBackgroundResource(R.drawable.ask_anwsered);
			}
			holder.typeFlag.setVisibility(View.VISIBLE);			
		} else {
			//如果不表扬
			if (!"null".equals(feeds.get(position).getCommendType()) 
					&& TextUtils.isEmpty(feeds.get(position).getCommendType())) {
				holder.typeFlag.setVisibility(View.GONE);
			} else {
				
				//按表扬类型显示标签
				if ("p1".equals(feeds.get(position).getCommendType())) {
					// Commend types p1 to p5 each map to one badge image.
					holder.typeFlag.setBackgroundResource(R.drawable.popgood);
					holder.typeFlag.setVisibility(View.VISIBLE);
				} else if ("p2".equals(feeds.get(position).getCommendType())) {
					holder.typeFlag.setBackgroundResource(R.drawable.popcup);
					holder.typeFlag.setVisibility(View.VISIBLE);
				} else if ("p3".equals(feeds.get(position).getCommendType())) {
					holder.typeFlag.setBackgroundResource(R.drawable.popstar);
					holder.typeFlag.setVisibility(View.VISIBLE);
				} else if ("p4".equals(feeds.get(position).getCommendType())) {
					holder.typeFlag.setBackgroundResource(R.drawable.popsound);
					holder.typeFlag.setVisibility(View.VISIBLE);
				} else if ("p5".equals(feeds.get(position).getCommendType())) {
					holder.typeFlag.setBackgroundResource(R.drawable.popmoney);
					holder.typeFlag.setVisibility(View.VISIBLE);
				} else {
					// Any other commend type hides the flag, so a recycled row does not keep the
					// previous row's badge.
					holder.typeFlag.setVisibility(View.GONE);
				}
			}
		}
		
		//set content image
		//判断是否为空
		if (!TextUtils.isEmpty(feeds.get(position).getMthumbnailUrl())) {
			
			//不为空则显示图片
			holder.contentImage.setVisibility(View.VISIBLE);
			// The feed row shows the thumbnail, while the image listener opens the feed's full
			// image URL.
			imageLoader.displayImage(feeds.get(position).getMthumbnailUrl(), holder.contentImage, displayOptions);
			
			//set up image click listener
			holder.contentImage.setOnClickListener(new ImageClickListener(this, position));
		} else {
			//为空则不显示
			holder.contentImage.setVisibility(View.GONE);
		}
				
		//set comment amount
		holder.commentCount.setText((feeds.get(position).getCommentAmount()).equals("0")? "评论" : feeds.get(position).getCommentAmount());
		
		//set favor count
		holder.favorCount.setText(supportText);
		
		//set user name
		holder.userName.setText(feeds.get(position).getUserName());
		
		//set content text
		holder.contentText.setText(feeds.get(position).getContent());
		
		//set text link action
		//文本内容中的超链接（@某人，#话题）
		TextLinkifier.setLinkifiedText(holder.contentText, feeds.get(position).getContent(), new FeedLinkListener(this));
		
		//如果创建时间不为刚刚
		if (!"刚刚".equals(feeds.get(position).getCreateTime())) {
			
			//显示创建时间
			createTimeText = DateUtils.formatDateTime(Long.valueOf(feeds.get(position).getCreateTime()));
			// Any createTime other than the literal "刚刚" must be numeric, because Long.valueOf
			// throws NumberFormatException otherwise.
			holder.timeText.setText(StringUtils.toDisplayTime(createTimeText));
		} else {
			
			//显示刚刚
			createTimeText = "刚刚";
			holder.timeText.setText(createTimeText);
		}
		
		//整个条目的点击监听
		convertView.setOnClickListener(new FeedItemClickListener(this, position));
		
		// Integer.valueOf needs a numeric comment count. One or more comments show the filled icon
		// and zero shows the outline icon; the hidden one stays INVISIBLE rather than GONE, so the
		// layout keeps its space.
		if (Integer.valueOf(feeds.get(position).getCommentAmount()) > 0) {
			
			//如果评论的数量大于0个
			holder.commentIcon.setVisibility(View.VISIBLE);
			holder.commentIconOff.setVisibility(View.INVISIBLE);
		} else {
			
			//如果评论数量等于0个
			holder.commentIcon.setVisibility(View.INVISIBLE);
			holder.commentIconOff.setVisibility(View.VISIBLE);
		}
		
		//条目利用数组记录动画前后状态，点赞
		if ("true".equals(feeds.get(position).getSupportFlag())) {
			// The feed's flag is the source of truth: this resets supportStates on every bind and
			// discards any toggle that was not written back to the feed.
			supportStates[position] = true;
			holder.favorIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.favor_blue));
		} else {
			supportStates[position] = false;
			holder.favorIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.favor_gray));
		}
		//从上一个动画状态过度到新动画
		if (supportAnimating[position]) {  //如果是要加动画的条目
			// The click listeners clear all flags before setting one, so only the row clicked last
			// animates; clearing the flag here makes the animation play only once.
			holder.favorIcon.startAnimation(clickAnimation);
			supportAnimating[position] = false;  //动画加完了记录
		}
		
		//收藏，同上
		if (favoriteAnimating[position]) {  //如果是要加动画的条目
			// FavoriteClickListener requests this and getView clears it here, the same one-shot
			// scheme as the like animation.
			holder.favoriteButton.startAnimation(clickAnimation);
			favoriteAnimating[position] = false;  //动画加完了记录
		}
		if ("true".equals(feeds.get(position).getFavoriteFlag())) {
			favoriteStates[position] = true;
			holder.favoriteButton.setBackgroundResource(R.drawable.favorite_yellow);
		} else {
			favoriteStates[position] = false;
			holder.favoriteButton.setBackgroundResource(R.drawable.favorite_gray);
		}
		
		//设置来自某个群组或部门
		if ("null".equals(feeds.get(position).getScopeName())) {
			
			//如果群组名称为null，不显示群组名称
			holder.sourceText.setVisibility(View.GONE);
		} else {
			holder.sourceText.setVisibility(View.VISIBLE);
			// Scope type "02" adds a group prefix and "03" a department prefix; any other type
			// shows the bare name.
			if ("02".equals(feeds.get(position).getScopeType())) {
				//如果来自群组
				holder.sourceText.setText("来自群组  " + feeds.get(position).getScopeName());
			} else if ("03".equals(feeds.get(position).getScopeType())) {
				//如果来自部门
				holder.sourceText.setText("来自部门  " + feeds.get(position).getScopeName());
			} else { 
				//否则直接显示名称
				holder.sourceText.setText(feeds.get(position).getScopeName());
			}
		}
		
		//set location if exists
		//判断字段是否为null或没有(null和没有是有区别的)
		if (!"null".equals(feeds.get(position).getPositionDes())
				&& feeds.get(position).getPositionDes() != null) { 
			//如果有地点，显示
			holder.locationContainer.setVisibility(View.VISIBLE);
			// A real null or the text "null" hides the location, but an empty string still shows
			// the container.
			holder.locationText.setText(feeds.get(position).getPositionDes());
		} else {
			//没有地点，不显示
			holder.locationContainer.setVisibility(View.GONE);
		}
		
		//set attachment if exists
		//判断字段是否为null或没有(null和没有是有区别的)
		if (!"null".equals(feeds.get(position).getAttachment())
				&& feeds.get(position).getAttachment() != null
				&& !TextUtils.isEmpty(feeds.get(position).getAttachment())) {
			//如果有附件，显示
			holder.attachmentContainer.setVisibility(View.VISIBLE);
			// Unlike the location, an empty attachment string is also hidden.
			holder.attachmentText.setText(feeds.get(position).getAttachment());
		}else{
			//没有附件，不显示
			holder.attachmentContainer.setVisibility(View.GONE);
		}
		
		//所有内容都设置完成后
		holder.favorArea.setOnClickListener(new SupportClickListener(position, feedId));
		holder.favoriteButton.setOnClickListener(new FavoriteClickListener(position, feedId));
		holder.favoriteContainer.setOnClickListener(new FavoriteClickListener(position, feedId));
		// The portrait opens the contact detail screen and the name opens the personal home page;
		// both listeners read the feed at click time.
		holder.portrait.setOnClickListener(new ContactClickListener(position));
		holder.userName.setOnClickListener(new UserHomeClickListener(position));
		// Both the container and its text get a location listener, so a tap on either opens the
		// map.
		holder.locationContainer.setOnClickListener(new LocationClickListener(position));
		holder.locationText.setOnClickListener(new LocationClickListener(position));
		
		return convertView;
	}

	//methods called from activity
	//增加支持数
	public void addSupport(int position) {
		Log.e("adapter返回返回", "点赞返回: " + position);
		//条目利用数组记录动画前后状态，点赞+1
		feeds.get(position).setSupportFlag("true");
		// This toggles the entry, but getView replaces it from the flag set above on the next
		// bind. Example: count "5" with flag false becomes "6" with flag true.
		supportStates[position] = !supportStates[position];
		String supportAmount = String.valueOf(Integer.valueOf(feeds.get(position).getSupportAmount()) + 1);
		feeds.get(position).setSupportAmount(supportAmount);
		
		notifyDataSetChanged();
	}
	//减少支持数
	public void removeSupport(int position) {
		
		//条目利用数组记录动画前后状态，点赞-1
		feeds.get(position).setSupportFlag("false");
		supportStates[position] = !supportStates[position];
		// Example: "6" becomes "5". Integer.valueOf throws if the stored count is not numeric.
		String supportAmount = String.valueOf(Integer.valueOf(feeds.get(position).getSupportAmount()) - 1);
		feeds.get(position).setSupportAmount(supportAmount);
		
		notifyDataSetChanged();
	}	
	//增加收藏
	public void addFavorite(int position) {
		
		//条目利用数组记录动画前后状态，标记为收藏
		feeds.get(position).setFavoriteFlag("true");
		// Only the flag changes, because favorites carry no count.
		favoriteStates[position] = !favoriteStates[position];
		
		notifyDataSetChanged();
	}
	//减少收藏
	public void removeFavorite(int position) {
		
		//条目利用数组记录动画前后状态，标记为取消收藏
		feeds.get(position).setFavoriteFlag("false");
		favoriteStates[position] = !favoriteStates[position];
		
		notifyDataSetChanged();
	}
	//增加评论
	public void addComment(int position) {
		Log.e("adapter返回返回", "评论返回: " + position);
		// The count is stored as a string, so it is parsed, incremented and stored back. Going
		// from "0" to "1" also switches the comment icon and label on rebind.
		String commentAmount = String.valueOf(Integer.valueOf(feeds.get(position).getCommentAmount()) + 1);
		feeds.get(position).setCommentAmount(commentAmount);
		
		notifyDataSetChanged();
	}
	//减少评论
	public void removeComment(int position) {
		
		// Dropping from "1" to "0" makes getView show the comment label and the outline icon
		// again.
		String commentAmount = String.valueOf(Integer.valueOf(feeds.get(position).getCommentAmount()) - 1);
		feeds.get(position).setCommentAmount(commentAmount);
		
		notifyDataSetChanged();
	}
	
	//收藏或支持信息流
	private void postFeedAction(String url, String id, final int position) {
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("feedId", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpEntity entity = buildJsonEntity(jsonParam);

		// 向服务器post请求
		ApiClient.uploadMain(context, url, entity, "application/json",
			new FavoriteRequestCallback(this, position, url)
		);
	}
	
	//创建主体方法
	private static HttpEntity buildJsonEntity(JSONObject data) {
		// Returns null, after printing the stack trace, when the StringEntity cannot be built from
		// the JSON text.
		StringEntity entity = null;
		try {
			entity = new StringEntity(data.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}
	
	//测试发送请求
	private void sendTestRequest() {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost post = new HttpPost("http://www.yourweb.com");
			post.addHeader("Authorization", "your token");
			post.addHeader("Content-Type", "application/json");
			post.addHeader("User-Agent", "imgfornote");

			JSONObject param = new JSONObject();
			param.put("name", "your name");
			param.put("parentId", "your parentid");
			post.setEntity(new StringEntity(param.toString()));
			HttpResponse response = httpClient.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(response.getEntity());
				JSONObject responseobj = new JSONObject(result);
				String id = responseobj.getString("id");
				String version = responseobj.getString("version");
			}
		} catch (ClientProtocolException e) { } catch (IOException e) { } 
		catch (Exception e) { }
	}
	
	/**
	 * Handles a tap on the like area. The toggled state picks like or unlike, CommentApi.likeFeed
	 * sends the request, and a "-1" reply counts as failure and shows a toast.
	 */
	private class SupportClickListener implements View.OnClickListener {

		private int position;
		private String feedId;
		private String supportAmount;

		public SupportClickListener(int position, String feedId) {
			this.position = position;
			this.feedId = feedId;
			// The count is read when the row is bound, so the new count is computed from this
			// snapshot and not from the feed at click time.
			this.supportAmount = feeds.get(position).getSupportAmount();
		}

		@Override
		public void onClick(View v) {
			// The toggle happens first, so true below means the user is liking the feed.
			supportStates[position] = !supportStates[position];
			// Clears every pending animation so that the rebind below animates only this row.
			for (int i = 0; i < supportAnimating.length; i++) {
				supportAnimating[i] = false;
				favoriteAnimating[i] = false;
			}
			supportAnimating[position] = true;
			
			if (supportStates[position]) {
				//点赞
				if ("-1".equals(CommentApi.likeFeed(context, supportUrl, feedId))) {
					Toast.makeText(context, "点赞失败", 1000).show();
				} else {
					// getView reads this flag, so writing it here keeps the blue icon and the
					// state after the rebind.
					feeds.get(position).setSupportFlag("true");
					// With a snapshot of "3", a successful like stores "4" and a successful unlike
					// stores "2".
					feeds.get(position).setSupportAmount(String.valueOf(Integer.valueOf(supportAmount) + 1));
					
					Log.e("adapter点击点赞", "点赞成功 " + feeds.get(position).getSupportAmount());
				}
			} else {
				//取消上次点赞
				if ("-1".equals(CommentApi.likeFeed(context, unsupportUrl, feedId))) {
					// A failed unlike reverts the toggle here. After a failed like the feed flag
					// is unchanged, so getView resets the state on rebind.
					supportStates[position] = !supportStates[position] ? true : false;
					Toast.makeText(context, "取消赞失败", 1000).show();
				} else {
					feeds.get(position).setSupportFlag("false");
					feeds.get(position).setSupportAmount(String.valueOf(Integer.valueOf(supportAmount) - 1));
					
					Log.e("adapter点击点赞", "取消点赞成功 " + feeds.get(position).getSupportAmount());
				}
			}
			
			// Rebinds the visible rows, which is when the animation requested above plays.
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Follows the same flow as liking, using the favorite paths and no count; the toggled state is
	 * reverted on either failure.
	 */
	private class FavoriteClickListener implements View.OnClickListener {

		private int position;
		private String feedId;
		
		public FavoriteClickListener(int position, String feedId) {
			this.position = position;
			this.feedId = feedId;
		}

		@Override
		public void onClick(View v) {
			for (int i = 0; i < supportAnimating.length; i++) {
				supportAnimating[i] = false;
				favoriteAnimating[i] = false;
			}
			favoriteAnimating[position] = true;
			// The animation was requested before the toggle, so it plays whether or not the
			// request succeeds.
			favoriteStates[position] = !favoriteStates[position];
			
			if (favoriteStates[position]) {
				//收藏
				if ("-1".equals(CommentApi.likeFeed(context, favoriteDeclareUrl, feedId))) {
					Toast.makeText(context, "收藏失败", 1000).show();
					favoriteStates[position] = !favoriteStates[position] ? true : false;
				} else {
					// Writing the flag makes getView show the yellow button and keep the state on
					// rebind.
					feeds.get(position).setFavoriteFlag("true");
				}
			} else {
				//取消收藏
				if ("-1".equals(CommentApi.likeFeed(context, favoriteCancelUrl, feedId))) {
					favoriteStates[position] = !favoriteStates[position] ? true : false;
					Toast.makeText(context, "取消收藏失败", 1000).show();
				} else {
					feeds.get(position).setFavoriteFlag("false");
				}
			}
			
			notifyDataSetChanged();
		}		
	}
	
	/**
	 * Opens the contact detail screen for the feed's author and tells it whether messaging is
	 * allowed.
	 */
	private class ContactClickListener implements View.OnClickListener {

		private String userTag;
		private int position;
		
		public ContactClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			clickIntent = new Intent();
			clickIntent.putExtra("userId", feeds.get(position).getUserId());
			
			//判断是否为本人，本人不能发消息
			if (UserProfileManager.getInstance().getPersonalInfo().getUserId().equals(feeds.get(position).getUserId())) {
				// canSendMsg is false only when the author's id equals the signed-in user's id
				// from UserProfileManager.
				clickIntent.putExtra("canSendMsg", false);
			}else{
				clickIntent.putExtra("canSendMsg", true);
			}
			clickIntent.setClass(context, ContactDetailInfoActivity.class);
			context.startActivity(clickIntent);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Opens the author's personal home page, passing the author's id as the "userId" extra.
	 */
	private class UserHomeClickListener implements View.OnClickListener {

		private String userTag;
		private int position;
		
		public UserHomeClickListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			clickIntent = new Intent();
			clickIntent.putExtra("userId", feeds.get(position).getUserId());
			clickIntent.setClass(context, PersonalHomePageActivity.class);
			context.startActivity(clickIntent);
			notifyDataSetChanged();
		}
	}
	
	private class CommentClickListener implements View.OnClickListener {

		private int position;
		
		public CommentClickListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			clickIntent = new Intent();
			clickIntent.putExtra("comment", "1");
			clickIntent.putExtra("id", feeds.get(position).getResourceId());
			clickIntent.putExtra("pos", position);
			clickIntent.setClass(context, FeedDetailActivity.class);
			if (hostType == 1) {
				((Activity) context).startActivityForResult(clickIntent, 0);
			} else if (hostType == 0) {
				((FragmentActivity) context).startActivityForResult(clickIntent, 0);
			}
		}
	}
	
	/**
	 * Opens the map screen at the feed's coordinates, with its location text as the address.
	 */
	private class LocationClickListener implements View.OnClickListener {

		private int position;
		
		public LocationClickListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			FeedListVO feed =  feeds.get(position);
			// Latitude and longitude are stored as strings, so Double.valueOf throws if either is
			// null or not numeric.
			intent.putExtra("latitude", Double.valueOf(feed.getLatitude()));
			intent.putExtra("longitude", Double.valueOf(feed.getLongitude()));
			intent.putExtra("address", feed.getPositionDes());
			intent.setClass(context, LocationMapActivity.class);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Holds the cached child views of one row. commentArea and commentContainer point to the same
	 * view, as do favorArea and favorContainer.
	 */
	private class ViewHolder {
		private TextView attachmentText;
		private LinearLayout locationContainer;
		private TextView locationText;
		private TextView sourceText;
		private RelativeLayout commentArea;
		private RelativeLayout favoriteContainer;
		private RelativeLayout favorArea;
		private RelativeLayout userContainer;
		private CircleImageView portrait;
		private TextView userName;
		private RelativeLayout favorContainer;
		private ImageView favorIcon;
		private TextView favorCount;
		private TextView contentText;
		private ImageView contentImage;
		private RelativeLayout commentContainer;
		private TextView commentCount;
		private ImageView commentIcon;
		private ImageView commentIconOff;
		private Button favoriteButton;
		private RelativeLayout attachmentContainer;
		private ImageView typeFlag;
		private TextView timeText;
	}

}
