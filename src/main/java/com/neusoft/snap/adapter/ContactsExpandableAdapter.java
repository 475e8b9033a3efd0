/*
 * Contact list adapter that groups contacts into pinned sections by sort letter. The sections are
 * sorted, with "#" last. Each row shows the avatar and the remark name, or the user name when no
 * remark name is set. Tapping a row opens the contact's detail page, or clears a pending selection
 * if one exists. The sections, the contact list and the per-row follow and flash flags are shared
 * with RelationRequestCallback. postRelationRequest sends an unfollow request for one row, and the
 * callback writes the result back into this adapter and redraws the list.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.snap.R;
import com.neusoft.snap.db.dao.ContactDao;
import com.neusoft.snap.fragments.ContactsFragment;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.PinnedSectionAdapter;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsExpandableAdapter extends PinnedSectionAdapter {

    Context context;
    private List<ContactsInfoVO> contacts = null;
    ContactDao contactDao;
    /**
     * Sorted sort letters with "#" as the final entry. It starts empty and is rebuilt by
     * buildSections each time a contact list is set.
     */
    String[] sectionTitles = new String[0];
    /**
     * Only RelationRequestCallback assigns this value. It sets it from the server's code, or to
     * "-1" on failure.
     */
    String responseCode = null;
    String responseMessage = null;
    private JSONObject requestJson;

    /**
     * Follow flags indexed by section and row. RelationRequestCallback inverts an entry when an
     * unfollow is refused or fails.
     */
    boolean[][] followStates;
    /**
     * A row flagged here clears the selection the next time getItemView draws it, and the flag is
     * then reset.
     */
    private boolean[][] flashStates;
    private String lastTargetId;
    public final int NO_SELECTION = -1;
    /**
     * Flat list position of the selected row, or NO_SELECTION. A row click while a selection
     * exists only clears it.
     */
    private int selectedPosition = NO_SELECTION;
    private Set<FrameLayout> animatingFrames = new HashSet<FrameLayout>();
    private int tempIndex = 0;
    private Animation pushInAnimation;
    private Animation pushOutAnimation;
    private ContactsInfoVO currentContact = null;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Maps each sort letter to the index of its last contact in the list. Only the key set is
     * read, to derive the section titles.
     */
    private HashMap<String, Integer> letterPositions;
    private int sectionCount = 0;

    private DisplayImageOptions displayOptions;

    /**
     * Sections are built before the flag arrays are allocated, because the first dimension of each
     * array is the section count.
     */
    public ContactsExpandableAdapter(Context ct, List<ContactsInfoVO> contactList, ContactsFragment contactsFragment) {
        this.context = ct;
        this.contacts = contactList;

        // Avatars fall back to default_portrait for an empty URI or a failed load. They are cached
        // in memory and on disc, and decoded as RGB_565 with power-of-two sampling.
        displayOptions =
                new DisplayImageOptions.Builder().showStubImage(0)
                        .showImageForEmptyUri(R.drawable.default_portrait).showImageOnFail(R.drawable.default_portrait).cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();

        buildSections(this.contacts);
        sectionCount = sectionTitles.length;
        followStates = new boolean[sectionCount][contacts.size()];
        flashStates = new boolean[sectionCount][contacts.size()];
        contactDao = new ContactDao(ct);
        loadAnimations();
    }

    private void loadAnimations() {
        pushInAnimation = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        pushOutAnimation = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
    }

    /**
     * 更新整个联系人列表
     * 
     * @param contactsList 联系人列表
     * @return void
     */
    public void updateContacts(List<ContactsInfoVO> contactsList) {
        // The sections are rebuilt for the new list, but followStates and flashStates keep the
        // sizes set in the constructor.
        this.contacts = contactsList;
        buildSections(contacts);
        sectionCount = sectionTitles.length;
        this.notifyDataSetChanged();
    }

    /**
     * Returns the child index itself, boxed, rather than the contact. getItemId2 below does the
     * same.
     */
    @Override
    public Object getItem2(int groupPosition, int childPosition) {

        return childPosition;
    }

    @Override
    public long getItemId2(int groupPosition, int childPosition) {

        return childPosition;

    }

    @Override
    public int getSectionCount() {
        return sectionCount;
    }

    /**
     * Counts the contacts whose sort letter equals the section title by scanning the whole list.
     */
    @Override
    public int getSectionSize(int section) {
        if (sectionCount > 0) {
            return getContactsBySection(sectionTitles[section]).size();
        } else {
            return 0;
        }
    }

    @Override
    public View getItemView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {

        // Computes the row's flat position, counting one header per section. Result = sizes of
        // earlier sections + (groupPosition + 1) headers + childPosition. Example: earlier section
        // sizes 4 and 2, group 2, child 3: 4+1=5, then 5+2+1=8, then 8+3+1=12. Group 0, child 0
        // gives 1.
        int cachedSectionCount = 0;
        for (int i = 0; i <= groupPosition; ++i) {

            if (groupPosition == 0) {
                cachedSectionCount = cachedSectionCount + childPosition + 1;
            } else {
                if (i == groupPosition) {
                    cachedSectionCount = cachedSectionCount + childPosition;
                } else {
                    cachedSectionCount = getSectionSize(i) + cachedSectionCount;
                }
                cachedSectionCount++;
            }
        }

        ContactViewHolder holder;

        // On the first bind, the row is inflated and its avatar and name views are cached in a
        // holder on the tag. A recycled row reuses that holder.
        if (convertView == null) {
            holder = new ContactViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.departmem_item, null);

            holder.avatar = (CircleImageView) convertView.findViewById(R.id.departmem_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.user_name);

            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        List<ContactsInfoVO> infoList = getContactsBySection(sectionTitles[groupPosition]);
        if (infoList != null && infoList.size() > 0) {
            // currentContact is adapter-wide state and is overwritten by each row drawn.
            currentContact = getContactsBySection(sectionTitles[groupPosition]).get(childPosition);
            loadAvatar(currentContact.getAvatarUrl(), holder.avatar);
            // A non-empty remark name takes priority over the user name.
            if (currentContact.getRemarkName() != null && currentContact.getRemarkName().length() > 0) {
                holder.nameView.setText(currentContact.getRemarkName());
            } else {
                holder.nameView.setText(currentContact.getUserName());
            }
        }

        // A new listener is created on each bind and captures this row's indices, so a recycled
        // view never keeps an old position.
        convertView.setOnClickListener(new ChildClickListener(groupPosition, childPosition));
        // flashStates中标记过的项：清除选中状态并重置标记
        if (groupPosition < flashStates.length && childPosition < flashStates[groupPosition].length) {
            if (flashStates[groupPosition][childPosition]) {
                // clearSelection resets the selection only when it equals this row's flat
                // position, but it triggers a redraw either way.
                this.clearSelection(cachedSectionCount);
                flashStates[groupPosition][childPosition] = false;
            }
        }
        return convertView;

    }

    /**
     * A new header is inflated on every call, and convertView is not reused. An empty section gets
     * the null-head layout instead of a titled one.
     */
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        View view;
        if (getSectionSize(section) > 0) {
            view = LayoutInflater.from(context).inflate(R.layout.groups_list_head, null);
            ((TextView) view.findViewById(R.id.group_head_name)).setText(sectionTitles[section]);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.groups_list_null_head, null);
        }
        return view;
    }

    private void loadAvatar(String imageSource, ImageView imageView) {
        // Each call creates a new AvatarLoadingListener, whose overrides only defer to the library
        // defaults.
        imageLoader.displayImage(imageSource, imageView, displayOptions, new AvatarLoadingListener(
                ContactsExpandableAdapter.this));
    }

    /**
     * Collects the distinct sort letters, sorts them as strings and appends "#" last even when no
     * contact uses it. Example: letters B, A, #, B give [A, B, #]. An empty list gives [#].
     */
    private void buildSections(List<ContactsInfoVO> contactList) {
        letterPositions = new HashMap<String, Integer>();
        int size = contactList.size();
        for (int i = 0; i < size; i++) {
            String section = contactList.get(i).getSortLetters();
            letterPositions.put(section, i);
        }
        Iterator<String> it = letterPositions.keySet().iterator();
        ArrayList<String> sectionList = new ArrayList<String>();
        while (it.hasNext()) {
            String key = it.next();
            if (!key.equals("#")) {
                sectionList.add(key);
            }
        }
        Collections.sort(sectionList);
        // The array is one slot longer than the list. toArray fills the front, and the last slot
        // is then set to "#".
        sectionTitles = new String[sectionList.size() + 1];
        sectionList.toArray(sectionTitles);
        sectionTitles[sectionTitles.length - 1] = "#";
    }

    /**
     * Returns a new list on each call, in the contact list's order. A title that matches no
     * contact yields an empty list.
     */
    List<ContactsInfoVO> getContactsBySection(String sectionTitle) {
        List<ContactsInfoVO> contactsInfoVoList = new ArrayList<ContactsInfoVO>();

        int size = contacts.size();
        for (int i = 0; i < size; i++) {
            if (sectionTitle.equals(contacts.get(i).getSortLetters())) {
                contactsInfoVoList.add(contacts.get(i));
            }
        }
        return contactsInfoVoList;
    }

    /**
     * 发送取消关注请求
     *
     * @param targetId
     * @return responseCode
     *
     */
    public String postRelationRequest(Context context, String url, String targetId, final int parentPosition,
                                      final int childPosition) {

        // Sends {"targetId": targetId} as a JSON body. The callback receives the section and row
        // so it can update that contact's relation or invert its follow flag.
        requestJson = new JSONObject();
        try {
            requestJson.put("targetId", targetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpEntity entity = buildJsonEntity(requestJson);

        ApiClient.uploadMain(context, url, entity, "application/json", new RelationRequestCallback(this, parentPosition, childPosition));

        // Returns whatever responseCode holds when this method returns. Only the callback's
        // handlers assign it.
        return responseCode;
    }

    /**
     * Wraps the JSON text in a StringEntity. If the encoding is unsupported, the error is printed
     * and null is returned.
     */
    private HttpEntity buildJsonEntity(JSONObject json) {
        HttpEntity entity = null;
        try {
            entity = new StringEntity(json.toString());
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        return entity;
    }

    /**
     * Sets the selected flat row position and redraws.
     */
    public void getCachedSectionSize(int sectionSize) {
        this.selectedPosition = sectionSize;
        notifyDataSetChanged();
    }

    /**
     * Clears the selection only if it is at the given flat position, and redraws in either case.
     */
    public void clearSelection(int sectionSize) {
        if (this.selectedPosition == sectionSize) {
            this.selectedPosition = NO_SELECTION;
        }
        notifyDataSetChanged();
    }

    public static int dpToPx(Context context, float dp) {

        // Scales by screen density and adds 0.5 before truncating, which rounds to the nearest
        // pixel. Example: 3 dp at density 1.5 gives 4.5+0.5 = 5.
        final float scale = context.getResources().getDisplayMetrics().density;

        int pixels = (int) (dp * scale + 0.5f);

        return pixels;
    }

    /**
     * Row click handler. With no selection, it opens the clicked contact's detail page with a
     * close button. Otherwise it only clears the selection and redraws.
     */
    private class ChildClickListener implements View.OnClickListener {

        private int groupPosition;
        private int childPosition;

        ChildClickListener(int groupPosition, int childPosition) {

            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        public void onClick(View v) {
            if (selectedPosition == NO_SELECTION) {
                ContactHelper.ContactDetailArgs args = new ContactHelper.ContactDetailArgs();
                args.setShowBtnClose(true);
                // The contact is looked up by section title at click time, so it reflects the list
                // as it is when clicked.
                args.setUserId(getContactsBySection(sectionTitles[groupPosition]).get(childPosition)
                        .getUserId());
                ContactHelper.openContactDetail(context, args);
            } else {
                selectedPosition = NO_SELECTION;
                notifyDataSetChanged();
            }

        }

    }

    private class ContactViewHolder {
        CircleImageView avatar;
        TextView nameView;
    }

    /**
     * 发送个人名片
     * @param mContact
     */
    public void sendContactCard(ContactsInfoVO mContact) {
        // Copies the avatar URL, user name and user id into a ContactItem and opens a chat with
        // that contact. The remark name is not used.
        ContactHelper.ContactItem contact = new ContactHelper.ContactItem();
        contact.setAvatarUrl(mContact.getAvatarUrl());
        contact.setName(mContact.getUserName());
        contact.setUserId(mContact.getUserId());
        ContactHelper.openChat(context, contact);
    }
}
