/*
 * Backs a chat list view with message beans and picks one of nine row layouts for each message.
 * The choice depends on whether the sender is empty or equals the current user, and on the file
 * bean's attachment kind: empty for text, image, a voice file with a nonzero length, or location.
 * getView fills each new or recycled row with a timestamp based on the gap to the previous row,
 * fixed avatars, emoji-parsed text, bubble-masked thumbnails that open a pager when tapped, and
 * voice bubbles sized by duration. For a received voice clip missing from external storage, it
 * starts a background download. The add methods drop the same zero-length file messages that
 * getItemViewType has no type for, and every mutator calls notifyDataSetChanged so the list
 * redraws.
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.CommonUtil;
import com.neusoft.snap.utils.EmojiUtils;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.VoiceMessagePlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.belrorix.emoji.EmojiconTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatMessageAdapter2 extends BaseAdapter {

    private static final long TIME_GAP_MILLIS = 5000;

    /**
     * Must equal the number of distinct type ids below, 0 through 8, because the list view sizes
     * its recycling pools from getViewTypeCount and only hands back a convertView of the same
     * type.
     */
    private static final int VIEW_TYPE_COUNT = 9;
    private final int TYPE_TEXT_RECEIVED = 0;
    private final int TYPE_TEXT_SENT = 1;
    private final int TYPE_IMAGE_SENT = 2;
    private final int TYPE_IMAGE_RECEIVED = 3;
    private final int TYPE_LOCATION_SENT = 4;
    private final int TYPE_LOCATION_RECEIVED = 5;
    private final int TYPE_VOICE_SENT = 6;
    private final int TYPE_VOICE_RECEIVED = 7;
    private final int TYPE_SYSTEM = 8;

    /**
     * Package-visible so ImageClickListener2 can start the pager activity from it;
     * ImageScaleProcessor also casts it to Activity, so image rows need an activity context.
     */
    Context context;
    /**
     * Replaced by the caller's list in the constructor, so the adapter and its caller share one
     * list; the ArrayList created first only lives until setMessages runs.
     */
    private List<ReceivedMessageBodyBean> messages;

    private LayoutInflater inflater;

    private ImageLoader imageLoader;
    private DisplayImageOptions rightImageOptions;
    private DisplayImageOptions leftImageOptions;
    private DisplayImageOptions avatarOptions;

    /**
     * Compared with each message's sender to pick the sent or received layout; read from the user
     * profile once at construction and not refreshed.
     */
    private String currentUserId;

    private WindowManager windowManager;
    /**
     * Pixel bounds for voice bubbles, set in the constructor to 65% and 15% of the screen width;
     * on a 1080-pixel-wide screen they come to 702 and 162.
     */
    private int maxBubbleWidth;
    private int minBubbleWidth;
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Root folder for downloaded voice clips; each conversation gets a subfolder named after
     * targetId.
     */
    private String storageDir = Environment.getExternalStorageDirectory()
            .getAbsoluteFile() + "/snap_im/";
    private String targetId = "";
    /**
     * Appended to the API base URL, followed by the file id as a query parameter, when fetching a
     * voice clip.
     */
    private String voiceDownloadPath = "mobile/file/voice/download";

    /**
     * setMessages must run before anything reads messages; targetId names the conversation's
     * storage folder and is passed to every voice player.
     */
    public ChatMessageAdapter2(Context context,
                              List<ReceivedMessageBodyBean> messages, String targetId) {
        this.messages = new ArrayList<ReceivedMessageBodyBean>();
        this.imageLoader = ImageLoader.getInstance();
        this.currentUserId = "";
        this.targetId = "";
        this.context = context;
        setMessages(messages);
        this.targetId = targetId;
        this.avatarOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.tranparent)
                .showImageForEmptyUri(R.drawable.default_portrait)
                .showImageOnFail(R.drawable.default_portrait)
                .cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Options for received thumbnails: ImageScaleProcessor resizes the image before it is
        // cached, then the left bubble masks it on display; RGB_565 uses two bytes per pixel
        // instead of four.
        this.leftImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher).cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new BubbleProcessor(1))
                .preProcessor(new ImageScaleProcessor()).build();
        // Same as the left options but masked with the right bubble, for images the current user
        // sent.
        this.rightImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher).cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new BubbleProcessor(2))
                .preProcessor(new ImageScaleProcessor()).build();
        this.currentUserId = UserProfileManager.getInstance().getPersonalInfo().getUserId();
        this.inflater = LayoutInflater.from(context);
        this.windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        this.maxBubbleWidth = (int) (metrics.widthPixels * 0.65f);
        this.minBubbleWidth = (int) (metrics.widthPixels * 0.15f);
    }

    /**
     * A file message with zero seconds has no view type, so it is dropped before it can reach
     * getView; other messages are appended at the end without sorting.
     */
    public void addMessage(ReceivedMessageBodyBean message) {
        ReceivedMessageFileBean bean = message.getMessage().getFmfb();
        if("file".equals(bean.getFrom()) && bean.getSecond() == 0){
            return;
        } else {
            getMessages().add(message);
            notifyDataSetChanged();
        }
    }

    public void addMessages(List<ReceivedMessageBodyBean> messages) {
        for(ReceivedMessageBodyBean message : messages){
            ReceivedMessageFileBean bean = message.getMessage().getFmfb();
            if("file".equals(bean.getFrom()) && bean.getSecond() == 0){
                continue;
            } else {
                getMessages().add(message);
            }
        }
        // Sorts the whole list by the beans' natural order after the merge, so a batch may arrive
        // in any order.
        Collections.sort(getMessages());

        notifyDataSetChanged();
    }

    public void removeMessage(ReceivedMessageBodyBean message) {
        // Matches by equals on the bean; if nothing matches, the list only redraws.
        getMessages().remove(message);
        notifyDataSetChanged();
    }

    public void removeMatchingMessage(ReceivedMessageBodyBean snapMessage) {
        // Removes only the first message whose id matches; the break right after remove is needed
        // because continuing a for-each over a modified ArrayList throws
        // ConcurrentModificationException.
        for (ReceivedMessageBodyBean message : messages) {
            if (message.getId().equals(snapMessage.getId())) {
                messages.remove(message);
                break;
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Same single-removal loop as removeMatchingMessage, keyed by a raw id string.
     */
    public void removeMessageById(String id) {
        for (ReceivedMessageBodyBean message : messages) {
            if (message.getId().equals(id)) {
                messages.remove(message);
                break;
            }
        }
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return getMessages().size();
    }

    @Override
    public Object getItem(int position) {
        return getMessages().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever messages are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        ReceivedMessageBodyBean message = getMessages().get(position);
        // Tests run in a fixed order. An empty sender gives the system type; otherwise the file
        // bean's from field picks text (empty), image, voice (file with nonzero seconds) or
        // location, and a sender equal to currentUserId picks the sent variant. Example: from
        // "image" with another sender gives TYPE_IMAGE_RECEIVED, 3.
        return "".equals(message.getSender()) ? TYPE_SYSTEM : "".equals(message.getMessage().getFmfb()
                .getFrom()) ? message.getSender().equals(currentUserId) ? TYPE_TEXT_SENT
                : TYPE_TEXT_RECEIVED
                : "image".equals(message.getMessage().getFmfb().getFrom()) ? message
                .getSender().equals(currentUserId) ? TYPE_IMAGE_SENT
                : TYPE_IMAGE_RECEIVED
                : "file".equals(message.getMessage().getFmfb().getFrom())
                && message.getMessage().getFmfb().getSecond() != 0 ? message
                .getSender().equals(currentUserId) ? TYPE_VOICE_SENT
                : TYPE_VOICE_RECEIVED
                : "location".equals(message.getMessage().getFmfb().getFrom()) ? message
                .getSender().equals(currentUserId) ? TYPE_LOCATION_SENT
                : TYPE_LOCATION_RECEIVED
                : -1;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Chooses the layout with the same tests as getItemViewType and inflates it without a parent,
     * so the root's XML layout params are not applied; location rows reuse the text layouts, and a
     * null message yields null.
     */
    private View createView(ReceivedMessageBodyBean chatMessage, int position) {
        View view = null;
        if (chatMessage != null) {
            if("".equals(chatMessage.getSender())){
                view = inflater.inflate(R.layout.item_system_message, null);
            } else if ("".equals(chatMessage.getMessage().getFmfb().getFrom())) {
                view = getItemViewType(position) == TYPE_TEXT_RECEIVED ? inflater
                        .inflate(R.layout.item_chat_received_message, null)
                        : inflater.inflate(R.layout.item_chat_sent_message,
                        null);
            } else if ("image".equals(chatMessage.getMessage().getFmfb().getFrom())) {
                view = getItemViewType(position) == TYPE_IMAGE_RECEIVED ? inflater
                        .inflate(R.layout.item_chat_received_image, null)
                        : inflater.inflate(R.layout.item_chat_sent_image, null);
            } else if ("file".equals(chatMessage.getMessage().getFmfb().getFrom())
                    && chatMessage.getMessage().getFmfb().getSecond() != 0) {
                view = getItemViewType(position) == TYPE_VOICE_RECEIVED ? inflater
                        .inflate(R.layout.item_chat_received_voice, null)
                        : inflater.inflate(R.layout.item_chat_sent_voice, null);
            } else if ("location".equals(chatMessage.getMessage().getFmfb().getFrom())) {
                // a location shows its text in a text bubble
                view = getItemViewType(position) == TYPE_LOCATION_RECEIVED ? inflater
                        .inflate(R.layout.item_chat_received_message, null)
                        : inflater.inflate(R.layout.item_chat_sent_message, null);
            }
        }
        return view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        final ReceivedMessageBodyBean message = getMessages().get(position);
        // A recycled convertView is used as it is; it already has this row's layout because the
        // list recycles per view type.
        View view = convertView;

        if (view == null) {
            view = createView(message, position);
        }

        // System rows only carry the notice text with its time in parentheses, so they return
        // before the shared bubble setup.
        if(getItemViewType(position) == TYPE_SYSTEM){
            TextView tv = ViewFinder.findView(view, R.id.tv_sys_msg);
            tv.setText(message.getMessage().getMsg() + "(" + message.getStrTime() + ")");
            return view;
        }

        TextView timestamp = ViewFinder.findView(view, R.id.tv_time);
        if (position > 0) {
            ReceivedMessageBodyBean previousMessage = getMessages()
                    .get(position - 1);
            // Integer division truncates to whole minutes: a gap of 5 min 59 s gives 5 and hides
            // the time, while a gap of 6 min gives 6 and shows it.
            long time = (message.getTime() - previousMessage.getTime()) / (1000 * 60);

            // show the time only when more than five minutes passed since the previous message
            if (time > 5) {
                timestamp.setVisibility(View.VISIBLE);
                timestamp.setText(message.getStrTime());
            } else {
                timestamp.setVisibility(View.GONE);
            }
        } else {
            // The first row always shows its time, since there is no earlier message to compare
            // with.
            timestamp.setVisibility(View.VISIBLE);
            timestamp.setText(message.getStrTime());
        }

        CircleImageView avatarImageView = ViewFinder.findView(view, R.id.iv_avatar);
        EmojiconTextView textView = ViewFinder.findView(view, R.id.tv_message);
        TextView nameTextView = ViewFinder.findView(view, R.id.iv_name);
        // The null check lets layouts without a name view through; when the view exists, the name
        // is filled in but kept hidden.
        if(nameTextView != null) {
            nameTextView.setText(message.getSenderName());
            nameTextView.setVisibility(View.GONE);
        }
        ImageView pictureImageView = ViewFinder.findView(view, R.id.iv_picture);
        final ProgressBar progressBar = ViewFinder.findView(view, R.id.progress_load);
        ImageView imageView = ViewFinder.findView(view, R.id.iv_voice);
        TextView voice_length = ViewFinder.findView(view, R.id.tv_voice_length);
        LinearLayout voiceLayout = ViewFinder.findView(view, R.id.layout_voice);
        ImageView iv_unread_voice = ViewFinder.findView(view, R.id.iv_unread_flag);

        String url = UserProfileManager.getInstance().getPersonalInfo().getAvatars().get(1);
        int type = getItemViewType(position);
        // Sent text, image and voice rows get the fixed own-avatar drawable; every other row, sent
        // locations included, gets the target avatar. For sent images and voice, the spinner hides
        // when messageType is 1 or -1 and shows for any other value.
        if (type == TYPE_TEXT_SENT || type == TYPE_IMAGE_SENT || type == TYPE_VOICE_SENT) {
            avatarImageView.setImageResource(R.drawable.security_avatar_mine);
            if (type == TYPE_IMAGE_SENT || type == TYPE_VOICE_SENT) {
                if (message.getMessageType() == 1 || message.getMessageType() == -1) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        } else {
            avatarImageView.setImageResource(R.drawable.security_avatar_target);
        }
        final ReceivedMessageFileBean bean = message.getMessage().getFmfb();
        // Text and location messages both render their msg text through emoji parsing.
        if ("".equals(bean.getFrom()) || "location".equals(bean.getFrom())) {
            textView.setText(EmojiUtils.parseEmoji(context,
                    message.getMessage().getMsg()));
        } else if ("image".equals(bean.getFrom())) {
            // Own images use the right-bubble options and other senders' images the left; both
            // load the thumbnail path.
            if (message.getSender().equals(currentUserId)) {
                imageLoader.displayImage(bean.getThumbnailPath(), pictureImageView,
                        rightImageOptions, new ReceivedImageListener(this));
            } else {
                imageLoader.displayImage(bean.getThumbnailPath(), pictureImageView,
                        leftImageOptions, new SentImageListener(this));

            }
            // Each bind attaches a new listener tied to this row's message, so a recycled view
            // never opens the previous message's image.
            pictureImageView.setOnClickListener(new ImageClickListener2(this, message));
        } else if ("file".equals(bean.getFrom()) && bean.getSecond() != 0) {
            // Only amr voice files get any binding; rows with other extensions are left as
            // inflated or recycled.
            if ("amr".equals(bean.getExt())) {
                try {
                    voice_length.setVisibility(View.VISIBLE);
                    if (message.getSender().equals(currentUserId)) {
                        // For own clips, the duration and width are set only when messageType is 1
                        // or -1; otherwise the label is INVISIBLE, which keeps its space in the
                        // layout.
                        if(message.getMessageType() == 1 || message.getMessageType() == -1) {
                            voice_length.setVisibility(View.VISIBLE);
                            int voiceLength = CommonUtil.roundToInt(bean
                                    .getSecond());
                            // Takes the row's own params object into the shared field and edits
                            // its width in place.
                            layoutParams = voiceLayout.getLayoutParams();
                            // Width grows linearly with duration and is capped. With max 702 and
                            // min 162, a 10 s clip gets 162 + 702/60*10 = 279 px; from 47 s on the
                            // sum passes 702 and is clamped.
                            layoutParams.width = (int) (minBubbleWidth + maxBubbleWidth
                                    / 60f * voiceLength);
                            if (layoutParams.width > maxBubbleWidth) {
                                layoutParams.width = maxBubbleWidth;
                            }
                            voice_length.setText(CommonUtil
                                    .formatVoiceDuration(voiceLength));
                        }else{
                            voice_length.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // Received clips always hide the unread flag and always show the length.
                        iv_unread_voice.setVisibility(View.INVISIBLE);
                        voice_length.setVisibility(View.VISIBLE);
                        int voiceLength = CommonUtil.roundToInt(bean.getSecond());
                        layoutParams = voiceLayout.getLayoutParams();
                        layoutParams.width = (int) (minBubbleWidth + maxBubbleWidth / 60f * voiceLength);
                        if (layoutParams.width > maxBubbleWidth) {
                            layoutParams.width = maxBubbleWidth;
                        }
                        voice_length.setText(CommonUtil.formatVoiceDuration(voiceLength));
                        // Downloads the clip when it is not yet at storageDir/targetId/id.ext; the
                        // same folder and file name are built here, so isFileDownloaded finds the
                        // file on later binds.
                        if (!isFileDownloaded(targetId, bean)) {
                            String path = this.storageDir + targetId + File.separator;
                            String filename = message.getMessage().getFmfb().getId() + "." + message.getMessage().getFmfb().getExt();
                            final String voiceUrl = ApiUrls.getAvatarBaseUrl() + voiceDownloadPath + "?fileId=" + message.getMessage().getFmfb().getId();
                            new FileDownloadTask2(this).execute(new String[]{voiceUrl.toString(), path.toString(), filename.toString()});
                        }
                    }
                    // The icon and the bubble each get their own player listener for this message,
                    // built with the same arguments.
                    imageView.setOnClickListener(new VoiceMessagePlayer(context, this, getMessages().get(position), imageView, targetId, true));
                    voiceLayout.setOnClickListener(new VoiceMessagePlayer(context, this, getMessages().get(position), imageView, targetId, true));
                    // Static player state decides the icon. If the shared player is playing this
                    // message, the animation for the bubble's side is set and started, so a row
                    // scrolled back into view keeps animating; otherwise a static frame is shown.
                    if (VoiceMessagePlayer.currentPlayer != null && VoiceMessagePlayer.isPlaying && VoiceMessagePlayer.currentMessage.equals(getMessages().get(position))) {
                        if(message.getSender().equals(currentUserId)){
                            imageView.setImageResource(R.anim.anim_chat_voice_right);
                        }else{
                            imageView.setImageResource(R.anim.anim_chat_voice_left);
                        }
                        AnimationDrawable anim = (AnimationDrawable) imageView.getDrawable();
                        anim.start();
                    } else {
                        if (message.getSender().equals(currentUserId)) {
                            imageView.setImageResource(R.drawable.voice_left3);
                        } else {
                            imageView.setImageResource(R.drawable.voice_right3);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while binding the voice row is shown as a long toast with its
                    // message instead of propagating.
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
        return view;
    }

    /**
     * Checks that the conversation folder exists, then checks for storageDir/tag/id.ext; if either
     * is absent it returns false. The += only changes the local string.
     */
    private boolean isFileDownloaded(String tag, ReceivedMessageFileBean fileBean) {
        String targetDir = this.storageDir + tag + "/";
        File dir = new File(targetDir);
        if(dir.exists()){
            String path = targetDir += fileBean.getId() + "." + fileBean.getExt();
            File file = new File(path);
            if(file.exists()){
                return true;
            }
        }
        return false;
    }

    /**
     * Displayer that clips a loaded image to a chat bubble shape: side 1 uses the left bubble and
     * side 2 the right.
     */
    private final class BubbleProcessor implements BitmapDisplayer {

        int bubbleSide = -1;

        public BubbleProcessor(int bubbleSide) {
            this.bubbleSide = bubbleSide;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void display(Bitmap bitmap, ImageAware displayer,
                      LoadedFrom loadedFrom) {
            Bitmap bitmapBg = null;
            if (bubbleSide == 1) {
                bitmapBg = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.chat_left_qp);
            } else if (bubbleSide == 2) {
                bitmapBg = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.chat_right_qp);
            }
            // The output uses ARGB_8888 so the area outside the bubble stays transparent.
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // SRC_IN keeps the photo only where the bubble has already drawn opaque pixels, so the
            // nine-patch, stretched to the image size, acts as a mask; this only works if the
            // bubble is drawn before the photo.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            NinePatch patch = new NinePatch(bitmapBg,
                    bitmapBg.getNinePatchChunk(), null);
            patch.draw(canvas,
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);

            canvas.drawBitmap(bitmap, 0, 0, paint);
            displayer.setImageBitmap(output);
            paint.setXfermode(null);
        }
    }

    /**
     * Runs before caching and reads the screen width through the context cast to Activity on every
     * call.
     */
    private final class ImageScaleProcessor implements BitmapProcessor {

        @Override
        public Bitmap process(Bitmap bitmap) {
            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();
            double newWidth = 0;
            double newHeight = 0;

            WindowManager wm = ((Activity) context).getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;

            // keep the aspect ratio and make the diagonal half the screen width
            double rate = 1.0 * imageWidth / imageHeight;
            // Example on a 1080-pixel screen with a 400x300 image: rate 1.333 and base 1.667 give
            // 432x324, whose diagonal is 540. screenWidth / 2 is integer division.
            double base = Math.sqrt(1 + rate * rate);
            newWidth = rate / base * (screenWidth / 2);
            newHeight = 1 / base * (screenWidth / 2);

            Matrix matrix = new Matrix();
            // The x and y factors come out equal up to rounding (1.08 in the example), so the
            // aspect ratio holds; smaller images are enlarged and larger ones shrunk.
            matrix.postScale((float) (newWidth * 1.0 / imageWidth),
                    (float) (newHeight * 1.0 / imageHeight));
            return Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight,
                    matrix, true);
        }
    }

    /**
     * Returning false here and in isEnabled makes the list treat no row as clickable or
     * selectable; taps reach only the listeners set on child views in getView.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Adding 0.5 before truncating rounds positive results to the nearest pixel: density 1.5 and 3
     * dp give 4.5 + 0.5, which truncates to 5.
     */
    public int dpToPx(Context context, double dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp
                + 0.5);
    }

    public List<ReceivedMessageBodyBean> getMessages() {
        return messages;
    }

    /**
     * Stores the given list itself without copying, and does not notify the list view.
     */
    public void setMessages(List<ReceivedMessageBodyBean> messages) {
        this.messages = messages;
    }

}
