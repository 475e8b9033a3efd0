/*
 * Adapts one conversation's message list for a chat list view, drawing each message as a system
 * notice or as a sent or received row for text, location, image, voice, cloud file, meeting or
 * discussion content. The adapter holds the caller's message list by reference; the add, remove,
 * clear and replace methods change it and then call notifyDataSetChanged. For each row,
 * getItemViewType classifies the message, createItemView inflates the matching layout when no
 * recycled view is given, and getView fills it in. Images pass through ThumbnailProcessor and then
 * BubbleDisplayer, and received voice files not yet on disk are fetched by a download task. Shared
 * click and long-click listeners find their message through a view tag.
 */
package com.neusoft.snap.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageTeamBean;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.CommonUtil;
import com.neusoft.snap.utils.EmojiUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.MessageUtils;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.VoiceMessagePlayer;
import com.neusoft.snap.vo.MessageVO;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.belrorix.emoji.EmojiconTextView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageAdapter extends BaseAdapter  {
	private List<ReceivedMessageBodyBean> messages;// 消息集合
	private LayoutInflater inflater;
	/**
	 * Set in the constructor to 65% of the screen width in pixels; voice bubbles grow with
	 * duration up to this cap.
	 */
	private int maxBubbleWidth;// 最大气泡的宽度，借此宽度计算语音气泡的正确宽度
	/**
	 * Set to 15% of the screen width; the base width of every voice bubble before the
	 * duration-based part is added.
	 */
	private int minBubbleWidth;// 最小气泡的宽度，借此宽度计算语音气泡的正确宽度
	Context context;// 上下文对象
	
	/**
	 * View type ids run from 0 to 14 and must stay below the 15 returned by getViewTypeCount,
	 * because the list recycles rows by these ids.
	 */
	private final int viewTypeReceivedText = 0;// 接收到的文本类型消息
	private final int viewTypeSentText = 1;// 发出的文本类型消息
	private final int viewTypeSentImage = 2;// 发出的图片类型消息
	private final int viewTypeReceivedImage = 3;// 接收到的图片类型消息
	private final int viewTypeSentLocation = 4;// 发出的位置类型消息
	private final int viewTypeReceivedLocation = 5;// 接收到的位置类型消息
	private final int viewTypeSentVoice = 6;// 发出的语音类型消息
	private final int viewTypeReceivedVoice = 7;// 接收到的语音类型消息
	private final int viewTypeSystem = 8;// 处理系统消息
	private final int viewTypeSentFile = 9;// 发出的文件类型消息
	private final int viewTypeReceivedFile = 10;// 接收到的文件类型消息
	private final int viewTypeSentMeeting = 11;// 发出的会议消息
	private final int viewTypeReceivedMeeting = 12;// 接收到的会议消息
	private final int viewTypeSentDiscussion = 13;// 发出的讨论消息
	private final int viewTypeReceivedDiscussion = 14;// 接收到的讨论消息
	private ImageLoader imageLoader;
	/** 气泡 头像选项 */
	private DisplayImageOptions avatarOptions,receivedImageOptions,sentImageOptions;
	private WindowManager windowManager;

	String currentUserId = "";// 当前用户id 

	/**
	 * Root on external storage under which received voice files are saved, one subfolder per peer
	 * id; isVoiceCached and getView build the same path.
	 */
	private String downloadDir = Environment.getExternalStorageDirectory()
			.getAbsoluteFile() + "/snap_im/";
	String peerId = "";// 对方id 如果是群聊则按照teamid 
	String chatType;// 聊天类型
	
	/**
	 * Relative path appended to the API base URL, with the file id as a query parameter, to fetch
	 * a voice file.
	 */
	private String voiceDownloadPath = "mobile/file/voice/download";//语音文件的下载路径

	public ChatMessageAdapter(Context context, List<ReceivedMessageBodyBean> messages, String peerId, String chatType) {
		super();
		// This empty list is replaced at once by setMessages, which stores the caller's list
		// itself, so later changes through this adapter also change the caller's list.
		this.messages = new ArrayList<ReceivedMessageBodyBean>();
		imageLoader = ImageLoader.getInstance();
		currentUserId = "";
		this.peerId = "";
		this.context=context;
		setMessages(messages);
		this.peerId = peerId;
		this.chatType=chatType;
		// 初始化头像imageloader option
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_portrait)
				.showImageOnFail(R.drawable.default_portrait).cacheInMemory()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// 初始化接收到的大图片的imageloader option
		receivedImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.msg_image_default)
				.showImageOnFail(R.drawable.msg_image_default)
				.cacheInMemory()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new BubbleDisplayer(1))
				.preProcessor(new ThumbnailProcessor()).build();

		// 初始化自己发出去的大图片的imageloader option
		sentImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.msg_image_default)
				.showImageOnFail(R.drawable.msg_image_default)
				.cacheInMemory()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new BubbleDisplayer(2))
				.preProcessor(new ThumbnailProcessor()).build();

		currentUserId = UserProfileManager.getInstance().getPersonalInfo().getUserId();// 获取当前用户ID
		inflater = LayoutInflater.from(context);

		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metric);
		// Example: on a 1080-pixel-wide screen, maxBubbleWidth is 702 and minBubbleWidth is 162.
		maxBubbleWidth = (int) (metric.widthPixels * 0.65F);
		minBubbleWidth = (int) (metric.widthPixels * 0.15F);
	}
	/**
	 * 返回对话ID
	 * 
	 * @return
	 */
	final String resolveChatId() {
		// Group and team-group chats use the peer id directly; any other chat type gets an id
		// built from the current user id and the peer id.
		String conversationId;
		// 如果聊天类型为群组聊天 或者讨论组聊天，则将peerId作为对话id
		if (chatType.equals("group") || chatType.equals("teamGroup")) {
			conversationId = peerId;
		} else {
			// 非讨论组聊天则从用户信息中取，用户id，同时结合peerId对对话id进行处理
			conversationId = MessageUtils.buildConversationId(
					UserProfileManager.getInstance().getPersonalInfo().getUserId(),
					peerId);
		}
		return conversationId;
	}
	/**
	 * Returns one path per input message in the same order; a body that fails to parse yields "",
	 * so index i of the result always matches message i of the input.
	 */
	protected List<String> toFilePaths(List<MessageVO> detachableMessages) {
        ReceivedMessageBodyBean body;
        List<String> filePaths = new ArrayList<String>();
        for (MessageVO detachableMessage : detachableMessages) {
        	
	  	    try {
	  	          body = JsonUtils.fromJson(detachableMessage.getBody(), ReceivedMessageBodyBean.class);
	  	     } catch(Exception ex) {
	  	         ex.printStackTrace();
	  	         body = null;
	  	    }
	  	    String photoPath = body == null ? "" : resolveFilePath(body.getMessage().getFmfb());
	  		
            filePaths.add(photoPath);
        }
        return filePaths;
    }
	/**
	 * 添加一个消息到末尾
	 * 
	 * @param message
	 */
	public void addMessage(ReceivedMessageBodyBean message) {
		
		// A "file" message with zero seconds is dropped here, the same case that getItemViewType
		// and createItemView never count as voice.
		ReceivedMessageFileBean fileBean=message.getMessage().getFmfb();
		if ("file".equals(fileBean.getFrom()) && fileBean.getSecond()==0){
			//如果是空文件且属于录音文件则不显示；
			return;
		}
		List<ReceivedMessageBodyBean> events = getMessages();
		if (events != null) {
			// Duplicates are found with the bean's equals; the message is appended at the end
			// without sorting, unlike addMessages.
			if (!events.contains(message)) {
				events.add(message);
				this.notifyDataSetChanged();
			} else {
				Log.e("snap_im_msg:", "添加重复的消息：" + message);
			}
		}
	}

	/**
	 * 添加一组消息到末尾
	 * @param messages
	 */
	public void addMessages(List<ReceivedMessageBodyBean> messages) {
		// 将消息集合中的消息逐一添加到消息列表中
		for(ReceivedMessageBodyBean msg1:messages){
			// This batch path skips zero-second "file" messages like addMessage but does no
			// duplicate check, and then sorts the whole list by the bean's natural order.
			ReceivedMessageFileBean fileBean=msg1.getMessage().getFmfb();
			if ("file".equals(fileBean.getFrom()) && fileBean.getSecond()==0){
				//如果是空文件且属于录音文件则不显示；
				continue;
			}
			getMessages().add(msg1);
		}
		Collections.sort(getMessages());
		// 通知数据发生改变
		this.notifyDataSetChanged();
		
	}
	/**
	 * 清空消息
	 */
	public void clearMessages(){
		getMessages().clear();
		this.notifyDataSetChanged();
	}

	/**
	 * 替换所有的消息
	 * 
	 * @param messages
	 */
	public void replaceMessages(List<ReceivedMessageBodyBean> messages) {
		// 重设消息集合
		this.setMessages(messages);
		// 通知数据发生改变
		this.notifyDataSetChanged();
	}

	/**
	 * 删除一条消息
	 * 
	 * @param message
	 */
	public void removeMessage(ReceivedMessageBodyBean message) {
		getMessages().remove(message);
		this.notifyDataSetChanged();
	}

	/**
	 * 根据id删除一条消息
	 * 
	 * @param message
	 */
	public void removeMessageById(ReceivedMessageBodyBean message) {
		// The loop stops right after removing the first item with a matching id; going on
		// iterating after a remove on the list would throw ConcurrentModificationException.
		for (ReceivedMessageBodyBean item : messages) {
			if (item.getId().equals(message.getId())) {
				messages.remove(item);
				break;
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return getMessages().size();
	}

	public Object getItem(int position) {
		return getMessages().get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across inserts or sorts.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Order matters: an empty sender marks a system message before any other test, meeting and
		// discussion types are checked before the file bean's "from" field, and each branch then
		// picks sent or received by comparing the sender with the current user id. A zero-second
		// "file" message and any unknown "from" value reach -1, which AdapterView treats as a type
		// it does not recycle.
		ReceivedMessageBodyBean messageBody = getMessages().get(position);
		// 判断，若是文件类型，则根据不同的文件类型进行分类
		return "".equals(messageBody.getSender()) ? viewTypeSystem : "meeting".equals(messageBody
				.getMessage().getType()) ? (messageBody.getSender().equals(currentUserId) ? viewTypeSentMeeting
				: viewTypeReceivedMeeting)
				: "discussion".equals(messageBody.getMessage().getType()) ? (messageBody.getSender().equals(currentUserId) ? viewTypeSentDiscussion
						: viewTypeReceivedDiscussion)
						: "".equals(messageBody.getMessage().getFmfb()
						.getFrom()) ? (messageBody.getSender().equals(currentUserId) ? viewTypeSentText
						: viewTypeReceivedText)
						: "image".equals(messageBody.getMessage().getFmfb()
						.getFrom()) ? (messageBody.getSender().equals(currentUserId) ? viewTypeSentImage
						: viewTypeReceivedImage)
						: "file".equals(messageBody.getMessage().getFmfb()
						.getFrom())
						&& messageBody.getMessage().getFmfb().getSecond()!=0 ? (messageBody.getSender().equals(currentUserId) ? viewTypeSentVoice
						: viewTypeReceivedVoice)
						: "location".equals(messageBody.getMessage().getFmfb()
						.getFrom()) ? (messageBody.getSender().equals(currentUserId) ? viewTypeSentLocation
						: viewTypeReceivedLocation)
						: "CloudFile".equals(messageBody
						.getMessage()
						.getFmfb()
						.getFrom()) ? (messageBody.getSender()
						.equals(currentUserId) ? viewTypeSentFile
						: viewTypeReceivedFile) : -1;
	}

	@Override
	public int getViewTypeCount() {
		return 15;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// With every row disabled, the list itself never handles row clicks; the child views carry
		// their own listeners set in getView.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	
	private View createItemView(ReceivedMessageBodyBean messageBody, int position){
		View convertView = null; 
		if (messageBody!=null) {
			// Inflates with the same rules and order as getItemViewType; location messages reuse
			// the plain text layouts. If no branch matches, the method returns null.
			if (StringUtils.isEmpty(messageBody.getSender())) {
				// 如果是系统消息
				convertView=inflater.inflate(R.layout.item_system_message,null);
			} else { // 如果为非系统消息
				if ("meeting".equals(messageBody.getMessage().getType())) {
					// 如果是会议类型
					convertView = getItemViewType(position) == viewTypeReceivedMeeting ? inflater
							.inflate(R.layout.item_chat_receive_meet,
									null)
							: inflater.inflate(R.layout.item_chat_send_meet,
							null);
				} else if ("discussion".equals(messageBody.getMessage().getType())) {
					// 如果是讨论类型
					convertView = getItemViewType(position) == viewTypeReceivedDiscussion ? inflater
							.inflate(R.layout.item_chat_receive_discuss,
									null)
							: inflater.inflate(
							R.layout.item_chat_send_discuss, null);
				} else if ("".equals(messageBody.getMessage().getFmfb().getFrom())) {
					// 如果是文本类型
					convertView = getItemViewType(position) == viewTypeReceivedText
							? inflater.inflate(R.layout.item_chat_received_message,null)
							: inflater.inflate(R.layout.item_chat_sent_message,null);
				} else if ("image".equals(messageBody.getMessage().getFmfb().getFrom())) {
					// 如果是图片类型
					convertView = getItemViewType(position) == viewTypeReceivedImage ? inflater
							.inflate(R.layout.item_chat_received_image,
									null)
							: inflater.inflate(R.layout.item_chat_sent_image,
							null);
				} else if ("file".equals(messageBody.getMessage().getFmfb()
						.getFrom()) && messageBody.getMessage().getFmfb().getSecond()!=0) {
					// 如果是录音类型
					convertView = getItemViewType(position) == viewTypeReceivedVoice ? inflater
							.inflate(R.layout.item_chat_received_voice,
									null)
							: inflater.inflate(R.layout.item_chat_sent_voice,
							null);
				} else if ("location".equals(messageBody.getMessage().getFmfb().getFrom())) {
					// 位置消息以文本气泡显示
					convertView = getItemViewType(position) == viewTypeReceivedLocation
							? inflater.inflate(R.layout.item_chat_received_message,null)
							: inflater.inflate(R.layout.item_chat_sent_message,null);
				} else if ("CloudFile".equals(messageBody.getMessage()
						.getFmfb().getFrom())) {
					// 如果是云文件类型
					convertView = getItemViewType(position) == viewTypeReceivedFile ? inflater
							.inflate(R.layout.item_chat_received_file,
									null)
							: inflater.inflate(R.layout.item_chat_sent_file,
							null);
				}
			}
		}
		return convertView;
	}
	
	
	
	
	//处理文件路径
    String resolveFilePath(ReceivedMessageFileBean fmfb) {
        String ret=fmfb.getRealPath();
        if(ret.startsWith("/")){
            //原始文件
            File f=new File(ret);
            if(f.exists()){
                ret=ImageDownloader.Scheme.FILE.wrap(ret);
            }else {
                fmfb.setRealPath("");//重置原文件
                ret=fmfb.getRealPath();
            }
        }
        return ret;
    }

    private String resolveThumbnailPath(ReceivedMessageFileBean fmfb) {
        // Works like resolveFilePath for the thumbnail path; when the local thumbnail is missing,
        // the bean's real path is reset and the thumbnail path is returned as it was.
        String ret=fmfb.getThumbnailPath();
        if(ret.startsWith("/")){
            //本地缩略图文件
            File f=new File(ret);
            if(f.exists()){
                ret=ImageDownloader.Scheme.FILE.wrap(ret);
            }else {
                fmfb.setRealPath("");//重置原文件
                ret=fmfb.getThumbnailPath();
            }
        }
        return ret;
    }
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TextView tvTime;// 时间
		CircleImageView ivAvatar;// 头像
		EmojiconTextView tvMessage;// 聊天内容
		// 显示头像的名字
		TextView iv_name;
		TextView teamTilte;
		TextView teamContent;
		TextView team_referUsers;
		ImageView ivPicture;
		ImageView iv_voice;
		TextView tv_length;
		LinearLayout layout_voice;
		ImageView iv_unread_voice;
		RelativeLayout layout_file;
		TextView iv_file_name;
		TextView iv_file_size;

		long fileSize;// 文件大小
		String myAvatarUrl;// 自己头像
		ReceivedMessageTeamBean msgjModel;

		DecimalFormat df;

		ReceivedMessageBodyBean messageBody = getMessages().get(position);// 聊天消息
		// A recycled convertView already has the layout for this row's view type, so it is only
		// inflated when none is given.
		if (null==convertView) {
			convertView=createItemView(messageBody,position);
		} 
		if (getItemViewType(position)==viewTypeSystem){
			 ((TextView) ViewFinder.findView(convertView,
	                 R.id.tv_sys_msg)).setText(messageBody.getMessage().getMsg() + "(" + messageBody.getStrTime() + ")");
		}else{
			// 时间
			tvTime = (TextView) ViewFinder.findView(convertView,
					R.id.tv_time);
			// 显示消息创建的时间：1.只显示第一条记录的时间；2.前后相邻两条消息时间间隔大于5分钟时也显示
			if(position > 0){
				ReceivedMessageBodyBean previousMessageBody = getMessages().get(position - 1);
	            // Integer division drops seconds: a 5 min 59 s gap gives 5 and hides the time,
	            // while a 6 min 30 s gap gives 6 and shows it. The first row always shows its
	            // time.
	            long differenceMinutes = (messageBody.getTime() - previousMessageBody.getTime()) / (1000 * 60);
	            if(differenceMinutes > 5){
	            	tvTime.setVisibility(View.VISIBLE);
		            tvTime.setText(messageBody.getStrTime());
	            }else{
	            	tvTime.setVisibility(View.GONE);
	            }
			}else {
	            tvTime.setVisibility(View.VISIBLE);
	            tvTime.setText(messageBody.getStrTime());
	        }
			// 头像
			ivAvatar = (CircleImageView) ViewFinder.findView(
					convertView, R.id.iv_avatar);
			// 文本类型
			tvMessage = (EmojiconTextView) ViewFinder.findView(
					convertView, R.id.tv_message);
			iv_name = (TextView) ViewFinder.findView(convertView, R.id.iv_name);
			
			iv_name.setText(messageBody.getSenderName());
			//是否显示昵称
			if (chatType.equals("group") || chatType.equals("teamGroup")) {
				// In group chats the sender name is hidden only for these four sent types; every
				// other row shows it, and it is always hidden in other chat types.
				if (getItemViewType(position) == viewTypeSentText
						|| getItemViewType(position) == viewTypeSentImage
						|| getItemViewType(position) == viewTypeSentVoice
						|| getItemViewType(position) == viewTypeSentFile) {
					iv_name.setVisibility(View.GONE);
				} else {
					iv_name.setVisibility(View.VISIBLE);
				}
			} else {
				iv_name.setVisibility(View.GONE);
			}
			// 点击头像
			ivAvatar.setOnClickListener(new MessageForwardClickListener(this, messageBody));
			// 图片
			ivPicture = (ImageView) ViewFinder.findView(
					convertView, R.id.iv_picture);
			// 语音图标
			iv_voice = (ImageView) ViewFinder.findView(
					convertView, R.id.iv_voice);
			// 录音时长
			tv_length = (TextView) ViewFinder.findView(
					convertView, R.id.tv_voice_length);
			// 录音整体布局
			layout_voice = (LinearLayout) ViewFinder.findView(
					convertView, R.id.layout_voice);
			// 是否已读
			iv_unread_voice = (ImageView) ViewFinder.findView(
					convertView, R.id.iv_unread_flag);
			// 文件布局
			layout_file = (RelativeLayout) ViewFinder
					.findView(convertView, R.id.layout_file);
			// 文件名称
			iv_file_name = (TextView) ViewFinder.findView(convertView,
					R.id.iv_file_name);
			// 文件大小
			iv_file_size = (TextView) ViewFinder.findView(convertView,
					R.id.iv_file_size);

			 // Takes the second entry of the current user's avatar list; if it is null or empty,
			 // sent rows fall back to the default portrait.
			 myAvatarUrl = UserProfileManager.getInstance()
					.getPersonalInfo().getAvatars().get(1);// 获取当前用户的头像
			if ((getItemViewType(position) == viewTypeSentText
					|| getItemViewType(position) == viewTypeSentImage
					|| getItemViewType(position) == viewTypeSentVoice || getItemViewType(position) == viewTypeSentFile)
					&& null != myAvatarUrl && !"".equals(myAvatarUrl)) {
				// 加载自己发送的消息
				imageLoader.displayImage(myAvatarUrl, ivAvatar,
						avatarOptions);// 加载自己头像

			} else if (getItemViewType(position) == viewTypeSentText
					|| getItemViewType(position) == viewTypeSentImage
					|| getItemViewType(position) == viewTypeSentVoice || getItemViewType(position) == viewTypeSentFile) {
				ivAvatar.setImageResource(R.drawable.default_portrait);

			} else {
				// Received rows load the sender's avatar from a URL built from the sender id.
				String headurl=ApiUrls.getMiddleUserAvatarUrl(messageBody.getSender());
				imageLoader.displayImage(headurl, ivAvatar,
						avatarOptions);// 加载对方头像
			}

			ReceivedMessageFileBean fmfb = messageBody.getMessage().getFmfb();
			// Text goes through emoji parsing into a span; tvMessage is null-checked here because
			// a recycled or unexpected layout may lack that id.
			if ("".equals(fmfb.getFrom())) {
				// 创建临时Spannable对象
				SpannableString spannableString = EmojiUtils.parseEmoji(context,
						messageBody.getMessage().getMsg());
				// 判断，若文本控件不为空

				if(tvMessage!=null){
					tvMessage.setText(spannableString); // 设置文本内容

				}
			} else if ("location".equals(fmfb.getFrom())) {
				tvMessage.setText(messageBody.getMessage().getMsg());
				tvMessage.setOnClickListener(new LocationMessageClickListener(context, fmfb));
			} else if ("image".equals(fmfb.getFrom())) {
				String photoPath=resolveThumbnailPath(fmfb);
				// Sent and received images differ only in bubble side and loading listener; the
				// thumbnail path is resolved first so a missing local file is not handed to the
				// loader.
				if (messageBody.getSender().equals(currentUserId)) {
					imageLoader.displayImage(photoPath,
							ivPicture, sentImageOptions,
							new EmptyImageLoadingListener2(this));
				} else {
					imageLoader.displayImage(photoPath,
							ivPicture, receivedImageOptions,
							new EmptyImageLoadingListener(this));
				}
				ivPicture.setOnClickListener(new ImagePreviewClickListener(this,fmfb));
			} else if ("file".equals(fmfb.getFrom()) && fmfb.getSecond()!=0) {
				// 如果是录音文件
				try {
					// 显示录音时长
					tv_length.setVisibility(View.VISIBLE);
					// 如果是该登陆用户发出的录音文件
					if (messageBody.getSender().equals(currentUserId)) {
						// 判断，如果消息类型不为1或-1则不显示录音长度
						if (messageBody.getMessageType() != 1
								&& messageBody.getMessageType() != -1) {
							tv_length.setVisibility(View.INVISIBLE);
						} else {
							tv_length.setVisibility(View.VISIBLE);
							int duration = CommonUtil.roundToInt(fmfb
									.getSecond());
							// 得到布局LayoutParams
							ViewGroup.LayoutParams llp = layout_voice
									.getLayoutParams();
							// 将宽度设为最小宽度+0至60秒不同时长的宽度
							llp.width = (int) (minBubbleWidth + maxBubbleWidth
									/ 60F * duration);
							// 如果宽度大于最大宽度
							if (llp.width > maxBubbleWidth) {
								// 将宽度设为最大宽度
								llp.width = maxBubbleWidth;
							}
							// 显示录音时长
							tv_length.setText(CommonUtil
									.formatVoiceDuration(duration));
						}
					} else {
						// 将状态设为未读或已读
						if (1 == fmfb.getVoiceState()) {
							iv_unread_voice.setVisibility(View.INVISIBLE);
						} else {
							iv_unread_voice.setVisibility(View.VISIBLE);
						}
						// 显示时间
						tv_length.setVisibility(View.VISIBLE);
						int duration = CommonUtil.roundToInt(fmfb
								.getSecond());
						// 得到布局LayoutParams
						ViewGroup.LayoutParams llp = layout_voice.getLayoutParams();
						// 将宽度设为最小宽度+0至60秒不同时长的宽度
						llp.width = (int) (minBubbleWidth + maxBubbleWidth
								/ 60F * duration);
						// 如果宽度大于最大宽度
						if (llp.width > maxBubbleWidth) {
							// 将宽度设为最大宽度
							llp.width = maxBubbleWidth;
						}
						// 显示录音时长
						tv_length.setText(CommonUtil
								.formatVoiceDuration(duration));
						//如果文件没有下载则先下载到本地
						if (!isVoiceCached(peerId,fmfb)){
							String savePath = downloadDir + peerId + File.separator;
							String fileId=messageBody.getMessage().getFmfb().getId();
							String fileName=fileId + "." + messageBody.getMessage().getFmfb().getExt();
							String fileUrl=ApiUrls.getAvatarBaseUrl() + voiceDownloadPath
                                    + "?fileId=" + fileId;
							// The file name comes from the message's id and extension; the
							// download starts only if the resolved file stays inside the peer's
							// folder.
							if (isInsideDir(savePath, fileName)) {
								new FileDownloadTask(this).execute(fileUrl ,savePath,fileName);
							}
						}
					}
					// 设置语音的播放
					layout_voice.setOnClickListener(new VoiceMessagePlayer(context,this,
							getMessages()
									.get(position), iv_voice,peerId,getMessages()));
					// Static player state marks the voice message now playing; a recycled row
					// showing that message gets the animated icon again and starts it, and any
					// other row gets a still icon.
					if (VoiceMessagePlayer.currentPlayer != null
							&& VoiceMessagePlayer.isPlaying
							&& VoiceMessagePlayer.currentMessage
									.equals(getMessages().get(position))) {
						if (messageBody.getSender().equals(currentUserId)) {
							iv_voice.setImageResource(R.anim.anim_chat_voice_right);
						} else {
							iv_voice.setImageResource(R.anim.anim_chat_voice_left);
						}
						AnimationDrawable drawable = (AnimationDrawable) iv_voice
								.getDrawable();
						drawable.start();
					} else {
						if (messageBody.getSender().equals(currentUserId)) {
							iv_voice.setImageResource(R.drawable.voice_left3);
						} else {
							iv_voice.setImageResource(R.drawable.voice_right3);
						}
					}
				} catch (Exception e) {
					Toast.makeText(context, e.getMessage(),
							Toast.LENGTH_LONG).show();
				}
			} else if ("CloudFile".equals(fmfb.getFrom())) {
				// 设置文件名
				iv_file_name.setText(fmfb.getName());
				// 获取文件大小
				fileSize = fmfb.getSize();
				// Example: 2,500,000 bytes shows "2.38MB", 1536 shows "1.50KB", and 512 shows
				// "512B". Exactly 1,048,576 is not above the limit, so it shows "1024.00KB".
				if (fileSize > 1024 * 1024) {
					df = new DecimalFormat("#.00");
					iv_file_size.setText(df.format((float) fileSize
							/ (1024 * 1024))
							+ "MB");
				} else if (fileSize >= 1024) {
					df = new DecimalFormat("#.00");
					iv_file_size.setText(df.format((float) fileSize / 1024)
							+ "KB");
				} else {
					iv_file_size.setText(fileSize + "B");
				}
				// Cloud files with a common image extension open through the image listener; every
				// other extension opens the file detail listener.
				if("png".equals(fmfb.getExt())
						|| "jpg".equals(fmfb.getExt())
						|| "jpeg".equals(fmfb.getExt())
						||"gif".equals(fmfb.getExt())
						||"bmp".equals(fmfb.getExt())){
					layout_file.setOnClickListener(new ImageFileClickListener(this,fmfb));
				}else{
					// 查看文件
					layout_file.setOnClickListener(new FileDetailClickListener(this,fmfb));
				}
			}
			
			//处理群组讨论组消息
			RelativeLayout teamLayout = (RelativeLayout) ViewFinder.findView(
					convertView, R.id.team_layout);
			if (teamLayout != null) {
				teamLayout.setOnClickListener(teamClickListener);
				// The shared team listener reads the message from this tag, so one listener
				// instance serves every row.
				teamLayout.setTag(messageBody);
			}
			teamTilte = (TextView) ViewFinder.findView(convertView,
					R.id.team_title);
			teamContent = (TextView) ViewFinder.findView(convertView,
					R.id.team_content);
			team_referUsers = (TextView) ViewFinder.findView(convertView,
					R.id.team_referUsers);
			msgjModel = messageBody.getMessage().getMsgJson();
			if ("meeting".equals(messageBody.getMessage().getType())) {
				// Meeting rows show a title and icon picked by operation, a default theme text
				// when empty, and the member names as "@"-prefixed mentions.
				teamTilte.setText(getMeetingTitle(msgjModel));
				teamContent
						.setText(!TextUtils.isEmpty(msgjModel.theme) ? msgjModel.theme
								: "暂无会议议题");
				ImageView iv = (ImageView) ViewFinder.findView(
						convertView, R.id.team_meet_icon);
				iv.setBackgroundResource(getMeetingIconRes(msgjModel.operation));
				team_referUsers.setText(buildAtString(msgjModel.memberNames));
			} else if ("discussion".equals(messageBody.getMessage().getType())) {
				teamTilte.setText(messageBody.getSenderName() + "有了新的讨论");
				// Discussion content is a JSON string; only its "text" field is shown, with emoji
				// parsing.
				teamContent.setText(EmojiUtils.parseEmoji(context,
						extractText(msgjModel.content)));
			}
			
			// 长按聊天框
			if (tvMessage != null) {
				tvMessage.setTag(R.id.tag_msg, messageBody);
				tvMessage.setOnLongClickListener(messageLongClickListener);
			} else if (layout_voice != null) {
				layout_voice.setTag(R.id.tag_msg, messageBody);
				layout_voice.setOnLongClickListener(messageLongClickListener);
			} else if (ivPicture != null) {
				ivPicture.setTag(R.id.tag_msg, messageBody);
				ivPicture.setOnLongClickListener(messageLongClickListener);
			}  else if (layout_file != null) {
				layout_file.setTag(R.id.tag_msg, messageBody);
				layout_file.setOnLongClickListener(messageLongClickListener);
			}
			if (ivAvatar != null) {
				ivAvatar.setTag(R.id.tag_msg,messageBody);
				ivAvatar.setOnLongClickListener(avatarLongClickListener);
			}
			// 失败后重发
			if (MessageUtils.isSentByMe(messageBody)) {
				ImageView iv_fail_resend = (ImageView) ViewFinder
						.findView(convertView, R.id.iv_fail_resend);
				ProgressBar progress = (ProgressBar) ViewFinder.findView(convertView,
						R.id.progress_load);
				// Local status 1 shows the resend icon and hides the progress bar, 2 shows
				// progress only, and any other value hides both.
				if (messageBody.getLocalMsgStatus() == 1) {
					if(iv_fail_resend!=null){
						iv_fail_resend.setVisibility(View.VISIBLE);
					}
					if(progress!=null){
						progress.setVisibility(View.GONE);
					}
				} else if (messageBody.getLocalMsgStatus() == 2) {
					if(iv_fail_resend!=null){
						iv_fail_resend.setVisibility(View.GONE);
					}
					if(progress!=null){
						progress.setVisibility(View.VISIBLE);
					}
				} else {
					if(iv_fail_resend!=null){
						iv_fail_resend.setVisibility(View.GONE);
					}
					if(progress!=null){
						progress.setVisibility(View.GONE);
					}
				}
				if(iv_fail_resend!=null){
					iv_fail_resend.setTag(R.id.tag_msg, messageBody);
					iv_fail_resend.setOnClickListener(resendClickListener);
				}
			}
		}
		return convertView;
	}

	/**
	 * These listener instances are shared by all rows and find their message through view tags;
	 * they are built as field initializers, which run before the constructor body.
	 */
	View.OnClickListener teamClickListener = new TeamDiscussClickListener(this);

	View.OnClickListener resendClickListener = new ChatFailIconClickListener(this);
    
	View.OnLongClickListener messageLongClickListener = new ChatBubbleLongClickListener(this);
    
	View.OnLongClickListener avatarLongClickListener = new ChatAvatarLongClickListener(this);
	
	private boolean isInsideDir(String dir, String name) {
		try {
			// Canonical paths resolve ".." and links; the separator is added to the base so a
			// sibling folder that only shares the prefix, such as "/a/bc" against "/a/b", does not
			// count as inside. Failing to resolve counts as outside.
			String base = new File(dir).getCanonicalPath();
			String target = new File(dir, name).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private String extractText(String content) {
		// Empty or malformed content, or content without a "text" field, gives "".
		String ret = "";
		if (!TextUtils.isEmpty(content)) {
			try {
				ret = new JSONObject(content).getString("text");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	private String buildAtString(String memberNames) {
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(memberNames)) {
			// The member names are a JSON array of strings; for example ["Li","Wang"] becomes
			// "@Li@Wang" with no separators.
			List<String> usernames = JsonUtils.listFromJson(memberNames, String.class);
			if(usernames!=null && !usernames.isEmpty()){
				for (String username : usernames) {
					sb.append("@").append(username);
				}
			}
		}
		return sb.toString();
	}

	private String getMeetingTitle(ReceivedMessageTeamBean msgjModel) {
		// The suffix is appended only for create, update and cancel; any other operation leaves
		// the bare user name.
		String result = msgjModel.userName;
		if (TextUtils.equals("create", msgjModel.operation)) {
			result += "发布了会议通知";
		} else if (TextUtils.equals("update", msgjModel.operation)) {
			result += "更新了会议通知";
		} else if (TextUtils.equals("cancel", msgjModel.operation)) {
			result += "取消了会议通知";
		}
		return result;
	}

	private int getMeetingIconRes(String operation) {
		// Update and cancel get their own icons; any other value, null included, gets the create
		// icon.
		int iconRes = 0;
		if (TextUtils.equals("update", operation)) {
			iconRes = R.drawable.team_talk_group_meet_change;
		} else if(TextUtils.equals("cancel", operation)){
			iconRes = R.drawable.team_talk_group_meet_cancle;
		}else {
			iconRes = R.drawable.team_talk_group_meet_create;
		}
		return iconRes;
	}

	/**
	 * 检查下载的文件是否已经存在
	 * 
	 * @param peerId
	 *            对方id
	 * @param fmfb
	 *            文件信息
	 */
	private boolean isVoiceCached(String peerId,
			ReceivedMessageFileBean fmfb) {
		String savePath = downloadDir + peerId + "/";
		File voiceDir = new File(savePath);
		// Checks the same folder and id.ext name that getView downloads to; a missing folder means
		// not cached.
		if (voiceDir.exists()) {
			File voiceFile = new File(savePath + fmfb.getId() + "."
					+ fmfb.getExt());
			return voiceFile.exists();
		} else {
			return false;
		}
	}

	/**
	 * 用聊天气泡的九宫格图片对图片进行裁剪显示
	 *
	 */
	private final class BubbleDisplayer implements
			com.nostra13.universalimageloader.core.display.BitmapDisplayer {

		/**
		 * 1 selects the left (received) bubble and 2 the right (sent) bubble, as set by the
		 * constructor's option sets.
		 */
		int side = -1;// 左气泡还是右气泡
		public BubbleDisplayer(int side) {
			this.side = side;
		}

		@Override
		public void display(Bitmap bitmap,
							com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware,
							LoadedFrom loadedFrom) {
			Bitmap bubble = null;
			if (side == 1) {
				// 如果接收到的消息
				bubble = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.chat_left_qp);// 设置图片的气泡样式
			} else if (side == 2) {
				bubble = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.chat_right_qp);// 设置图片的气泡样式
			}
			// The nine-patch bubble is stretched to the photo's size on a transparent ARGB_8888
			// canvas, then the photo is drawn with SRC_IN so it is kept only where the bubble is
			// opaque, cutting it to the bubble shape.
			Bitmap bitmap_rounded = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap_rounded);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.SRC_IN));
			// The bubble resources must be nine-patch images, since the chunk read here describes
			// how they stretch.
			NinePatch patch = new NinePatch(bubble, bubble.getNinePatchChunk(), null);
			patch.draw(canvas, new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight()), null);
			canvas.drawBitmap(bitmap, 0, 0, paint);
			imageAware.setImageBitmap(bitmap_rounded);
			paint.setXfermode(null);
		}
	}

	// 处理图片
	private final class ThumbnailProcessor implements
			com.nostra13.universalimageloader.core.process.BitmapProcessor {

		@Override
		public Bitmap process(Bitmap loadedBitmap) {
			int width = loadedBitmap.getWidth();
			int height = loadedBitmap.getHeight();
			// 限定图片大小显示
			float scaleWidth = 1F;
			float scaleHeight = 1F;
			// 求图片缩放比
			int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay()
					.getWidth();
			double pWidth = 1.0 * width / height;
			double pHeigh = Math.sqrt(pWidth * pWidth + 1.0);
			// Scales the image so its diagonal equals half the screen width while keeping its
			// ratio. Example: 800x600 on a 1080-wide screen gives pWidth 1.333 and pHeigh 1.667,
			// so the result is 432x324, whose diagonal is 540.
			double mWidth1 = pWidth / pHeigh * (screenWidth / 2);
			double mHeight1 = 1.0 / pHeigh * (screenWidth / 2);

			// 按图片固定比例进行显示
			scaleWidth = (float) (mWidth1 / width);
			scaleHeight = (float) (mHeight1 / height);

			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// 得到新的图片
			Bitmap newbm = Bitmap.createBitmap(loadedBitmap, 0, 0, width,
					height, matrix, true);
			return newbm;
		}
	}
	/**
	 * 将dip或dp值转换为px值，保证尺寸大小不变
	 * 
	 * @param context
	 * @param dipValue
	 * @return
	 */
	public int dipToPx(Context context, double dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values:
		// density 2.0 and 10.3 dp give 21.1, so 21.
		return (int) (scale * dipValue + 0.5);
	}
	public List<ReceivedMessageBodyBean> getMessages() {
		return messages;
	}

	private void setMessages(List<ReceivedMessageBodyBean> messages) {
		this.messages = messages;
	}
}
