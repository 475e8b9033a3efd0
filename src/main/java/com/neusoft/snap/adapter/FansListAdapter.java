/*
 * Shows a list of fans, each row with avatar, name, position and department, plus icon buttons for
 * phone, SMS, email, follow and chat inside a swipe layout. Rows are recycled, and on reuse the
 * position held by the swipe listeners is rewritten so their callbacks act on the item now shown.
 * One swipe row is tracked as open: openPosition records it, opening a row closes every other
 * layout in openLayouts, and the layout callback opens or closes each row to match openPosition.
 * Follow and unfollow post JSON bodies through ApiClient and give the reply to handlers that
 * receive this adapter.
 */
package com.neusoft.snap.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.common.ServerConfig;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.SwipeLayout;
import com.neusoft.snap.views.SwipeListener;
import com.neusoft.snap.vo.PersonalFansVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class FansListAdapter extends BaseAdapter {

    Context context;
    ArrayList<PersonalFansVO> fans;
    String avatarUrl;
    private LayoutInflater inflater = null;
    private FansViewHolder holder;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    private RequestParams params;
    String pendingUrl;
    private String followUrl = ServerConfig.resolve("http://203.0.113.10:8090/co/mobile/relation/follow");
    private String unfollowUrl = ServerConfig.resolve("http://203.0.113.10:8090/co/mobile/relation/unfollow");
    String pendingValue = null;
    /**
     * follow and unfollow return this field as it stands at the moment they are called.
     */
    String result = null;
    //动画
    private Animation favorAnimation;
    private Animation shiverAnimation;
    /**
     * NO_POSITION (-1) means no row is open; openPosition starts at that value.
     */
    public final int NO_POSITION = -1;
    private int openPosition = -1;
    /**
     * Each swipe layout is added once, when its row is inflated, so closeOthers can reach every
     * row built so far, on screen or recycled.
     */
    private Set<SwipeLayout> openLayouts = new HashSet<SwipeLayout>();
    private Set<Integer> selectedPositions = new HashSet<Integer>();

    public FansListAdapter(Context context, ArrayList<PersonalFansVO> fans) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fans = fans;
    }

    @Override
    public int getCount() {
        return fans.size();
    }

    @Override
    public Object getItem(int position) {
        return fans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // holder is a field shared by all calls; loadAvatar reads it, so it must point at this
        // row's holder before loadAvatar runs.
        holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fans_item_layout, null);
            holder = new FansViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.fans_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.user_name);
            holder.posText = (TextView) convertView.findViewById(R.id.user_pos);
            holder.deptText = (TextView) convertView.findViewById(R.id.user_dept);
            holder.phoneButton = (Button) convertView.findViewById(R.id.phone);
            holder.arrowButton = (Button) convertView.findViewById(R.id.arrow);
            holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.sl);
            holder.emailIcon = (ImageView) convertView.findViewById(R.id.email);
            holder.attentionIcon = (ImageView) convertView.findViewById(R.id.attention);
            holder.messageIcon = (ImageView) convertView.findViewById(R.id.message);

            // Swipe listeners are created once per inflated row; the SwipeTag stored under R.id.sl
            // keeps them so a recycled row can be pointed at its new position.
            if (holder.swipeLayout != null) {
                SwipeOpenListener openListener = new SwipeOpenListener(position);
                SwipeStateListener stateListener = new SwipeStateListener(position);
                holder.swipeLayout.addSwipeListener(stateListener);
                holder.swipeLayout.addOnLayoutListener(openListener);
                holder.swipeLayout.setTag(R.id.sl, new SwipeTag(position, stateListener, openListener));
                openLayouts.add(holder.swipeLayout);
            }

            convertView.setTag(holder);
        } else {
            holder = (FansViewHolder) convertView.getTag();
            // On reuse both listeners and the tag take the new position; without this, open state
            // would be checked and recorded for the item the row first showed.
            if (holder.swipeLayout != null) {
                SwipeTag tag = (SwipeTag) holder.swipeLayout.getTag(R.id.sl);
                tag.swipeListener.setPosition(position);
                tag.buttonListener.setPosition(position);
                tag.position = position;
            }
        }
        // avatarUrl is another shared field read by loadAvatar, so it is set just before that
        // call.
        avatarUrl = fans.get(position).getAvatarUrl();
        loadAvatar();
        holder.nameText.setText(fans.get(position).getUserName());
        // A position that arrives as the literal text "null" is shown as blank.
        if ("null".equals(fans.get(position).getPos())) {
            holder.posText.setText("");
        } else {
            holder.posText.setText(fans.get(position).getPos());
        }

        holder.deptText.setText(fans.get(position).getDept());
        holder.mobilePhone = fans.get(position).getMobilephone();
        // Phone and SMS icons are darkened when the number is null, empty or the text "null"; the
        // click listeners below are attached in every case.
        if ("null".equals(holder.mobilePhone) || TextUtils.isEmpty(holder.mobilePhone)) {
            holder.phoneButton.setBackgroundResource(R.drawable.phone_dark);
            holder.messageIcon.setBackgroundResource(R.drawable.message_dark);
        } else {
            holder.phoneButton.setBackgroundResource(R.drawable.phone_green);
            holder.messageIcon.setBackgroundResource(R.drawable.message);
        }

        if (TextUtils.isEmpty(fans.get(position).getEmail()) || "null".equals(fans.get(position).getEmail())) {
            holder.emailIcon.setBackgroundResource(R.drawable.email_dark);
        } else {
            holder.emailIcon.setBackgroundResource(R.drawable.email);
        }

        // Relation "0" shows the active attention icon; any other value, including null, shows the
        // dark one.
        if ("0".equals(fans.get(position).getRelation())) {
            holder.attentionIcon.setBackgroundResource(R.drawable.attention);
        } else {
            holder.attentionIcon.setBackgroundResource(R.drawable.attention_dark);
        }
        // New listeners are set on every bind, each holding this adapter and the current position,
        // so a recycled row never keeps the listeners of its previous item.
        holder.phoneButton.setOnClickListener(new FansCallClickListener(this, position));
        holder.arrowButton.setOnClickListener(new ChatClickListener(this, position));
        holder.emailIcon.setOnClickListener(new EmailClickListener(this, position));
        holder.attentionIcon.setOnClickListener(new FollowClickListener(this, position));
        holder.messageIcon.setOnClickListener(new SmsClickListener(this, position));
        convertView.setOnClickListener(new HomePageClickListener(this, position));
        return convertView;
    }

    /**
     * Builds the options on each call and loads the current avatarUrl into the current holder's
     * avatar; the stub, empty-URI and failure images are all the transparent drawable, and bitmaps
     * are sampled down by powers of two and decoded as RGB_565.
     */
    public void loadAvatar() {
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.tranparent).showImageForEmptyUri(R.drawable.tranparent)
                .showImageOnFail(R.drawable.tranparent).cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader.displayImage(avatarUrl, holder.avatar, displayOptions, new FansImageLoadListener(this));
    }

    /**
     * A null number does nothing and shows no message; any other string, even empty, opens the SMS
     * composer.
     */
    public void sendSms(String mobilephonNo) {
        if (mobilephonNo != null) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobilephonNo));
            context.startActivity(intent);
        }
    }

    /**
     * 关注
     *
     * @param context
     * @param url
     * @param userId
     * @return result
     */
    public String follow(Context context, String url, String userId) {
        // The body sent is {"targetId": userId, "type": "user"} as application/json; a
        // JSONException is only printed, and the request is still sent.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("targetId", userId);
            jsonObject.put("type", "user");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        ApiClient.uploadMain(context, url, buildJsonEntity(jsonObject), "application/json", new StatusResponseHandler(this));
        return result;
    }

    /**
     * 取消关注
     *
     * @param context
     * @param url
     * @param userId
     * @return result
     */
    public String unfollow(Context context, String url, String userId) {
        // Unlike follow, the body holds only targetId, and the reply goes to CodeResponseHandler
        // rather than StatusResponseHandler.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("targetId", userId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        ApiClient.uploadMain(context, url, buildJsonEntity(jsonObject), "application/json", new CodeResponseHandler(this));
        return result;
    }

    /**
     * If the string cannot be encoded, the stack trace is printed and null is returned as the
     * entity.
     */
    private HttpEntity buildJsonEntity(JSONObject jsonObject) {
        StringEntity stringEntity = null;

        try {
            stringEntity = new StringEntity(jsonObject.toString());
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        return stringEntity;
    }

    /**
     * Only a null address shows the toast; an empty string still launches the mailto intent.
     */
    public void sendEmail(String emailStr) {
        if (emailStr != null) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailStr));
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "该用户邮箱地址为空", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; a null number shows a toast instead.
     */
    public void dialPhone(String mobilephonNo) {
        if (mobilephonNo != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobilephonNo));
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "该用户电话号码为空", Toast.LENGTH_SHORT).show();
        }

    }

    private final class FansViewHolder {
        private CircleImageView avatar;
        private TextView nameText;
        private TextView posText;
        private TextView deptText;
        private String mobilePhone;
        private Button phoneButton;
        private Button arrowButton;
        private String email;
        private String avatarUrl;
        private String extraText;
        private String relation;
        private String statusText;
        SwipeLayout swipeLayout;
        ImageView emailIcon;
        ImageView attentionIcon;
        ImageView messageIcon;
    }

    /**
     * After the open row is recorded, the refresh lets each row's layout callback open or close
     * itself to match.
     */
    public void setOpenPosition(int position) {
        openPosition = position;
        notifyDataSetChanged();
    }

    /**
     * openPosition is cleared only when it names this position, but the list is refreshed in
     * either case.
     */
    public void clearOpenPosition(int position) {
        if (openPosition == position) {
            openPosition = NO_POSITION;
        }
        notifyDataSetChanged();
    }

    class SwipeTag {
        SwipeStateListener swipeListener;
        SwipeOpenListener buttonListener;
        int position;

        SwipeTag(int pos, SwipeStateListener swipe, SwipeOpenListener button) {
            swipeListener = swipe;
            buttonListener = button;
            position = pos;
        }
    }

    /**
     * Keeps openPosition in step with swipes: starting or finishing an open closes every other
     * row, finishing records this row as open, and a close clears the record only if this row held
     * it, so a late close from another row does not wipe the new open row.
     */
    class SwipeStateListener extends SwipeListener {
        private int position;

        SwipeStateListener(int pos) {
            position = pos;
        }

        @Override
        public void onClose(SwipeLayout layout) {
            // Clears openPosition only when this row is the one recorded as open.
            if (openPosition == position) {
                openPosition = NO_POSITION;
            }
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
            closeOthers(layout);
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            closeOthers(layout);
            openPosition = position;
        }

        public void setPosition(int pos) {
            position = pos;
        }
    }

    /**
     * Runs when a swipe layout is laid out, opening or closing it to match openPosition, so a
     * recycled row shows the state of its current item rather than its old one.
     */
    class SwipeOpenListener implements SwipeLayout.SwipeOpenCallback {
        private int position;

        SwipeOpenListener(int pos) {
            position = pos;
        }

        public void setPosition(int pos) {
            position = pos;
        }

        @Override
        public void onLayout(SwipeLayout layout) {
            if (openPosition == position) {
                layout.open(false, false);
            } else {
                layout.close(false, false);
            }
        }
    }

    /**
     * close is called on every tracked layout except the given one, including layouts already
     * closed or scrolled away.
     */
    public void closeOthers(SwipeLayout closeLayout) {
        for (SwipeLayout layout : openLayouts) {
            if (layout != closeLayout) {
                layout.close();
            }
        }
    }

    /**
     * Both animations are reloaded into their fields each time the dialog is shown.
     */
    public void showConfirmDialog() {
        final Dialog dialog = new Dialog(context, R.style.TipDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog);
        // 加载动画
        favorAnimation = AnimationUtils.loadAnimation(context,
                R.anim.anim_favor);
        shiverAnimation = AnimationUtils.loadAnimation(context, R.anim.shiver_anim);

        RelativeLayout layoutClearFeed = (RelativeLayout) dialog.findViewById(R.id.confirm_dialog);
        Button okButton = (Button) dialog.findViewById(R.id.okBtn);

        okButton.setOnClickListener(new DismissDialogClickListener(this, dialog));

        dialog.show();
    }

}
