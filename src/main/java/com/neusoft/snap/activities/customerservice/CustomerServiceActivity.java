/*
 * Shows the customer service contacts as a list and opens a chat with the contact that is tapped.
 * onCreate wires the back button and the item click listener, then loadContacts posts a request
 * whose callback fills contactsList and sets a new ContactsAdapter. Until that reply arrives,
 * contactsList is null and the list has no adapter. Tapping a row passes that contact's id, name
 * and avatar URL to ChatActivity and records the open chat in ImFragment's static fields. Each
 * row's avatar is loaded asynchronously through the shared image loader, with a default portrait
 * for empty or failed URLs.
 */
package com.neusoft.snap.activities.customerservice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.fragments.ImFragment;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 客服
 */
public class CustomerServiceActivity
    extends NmafFragmentActivity
    implements AdapterView.OnItemClickListener {
  ListView contactsListView;
  ContactsAdapter adapter;
  /**
   * Filled by ContactsRequestCallback; the adapter and onItemClick both index into it by row
   * position, so it must stay in the order the adapter shows.
   */
  List<ContactsInfoVO> contactsList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_customer_service);
    SnapTitleBar titleBar = (SnapTitleBar) this.findViewById(R.id.title_bar);
    titleBar.setLeftLayoutClickListener(new BackClickListener(this));
    contactsListView = (ListView)this.findViewById(R.id.contacts_list);
    contactsListView.setOnItemClickListener(this);
    loadContacts();
  }

  private void loadContacts() {
    // The progress indicator shown here is hidden by the callback on success, failure or finish.
    this.showProgress();
    // The request is posted with no parameters.
    ApiClient.postRaw(ApiUrls.getCustomerServiceUrl(), null, new ContactsRequestCallback(this));
  }

  /**
   * listView的选择事件监听
   *
   * @param parent   the AdapterView where the click happened
   * @param view     the view within the AdapterView that was clicked (this
   *                 will be a view provided by the adapter)
   * @param position the position of the view in the adapter
   * @param id       the row id of the item that was clicked
   * @see AdapterView.OnItemClickListener#onItemClick(AdapterView, View, int, long)
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The position maps directly to contactsList because the adapter lists the contacts in the
    // same order, with no header rows.
    ContactsInfoVO contact = contactsList.get(position);
    Intent intent = new Intent();
    intent.putExtra("userId",contact.getUserId());
    intent.putExtra("name",contact.getUserName());
    intent.putExtra("avatarUrl",contact.getAvatarUrl());
    intent.setClass(getActivity(),ChatActivity.class);
    startActivity(intent);
    // Records this contact as the current chat, with type "user", in ImFragment's static state.
    ImFragment.currentChatId = contact.getUserId();
    ImFragment.currentChatType = "user";
  }

  /**
   * Reads the outer contactsList on every call instead of keeping its own copy, so the row count
   * always matches the activity's current list.
   */
  class ContactsAdapter extends BaseAdapter {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * A stub id of 0 sets no loading placeholder, and empty or failed URLs show the default
     * portrait. Images are cached in memory and on disc, downsampled by powers of two, and decoded
     * as RGB_565 at 2 bytes per pixel.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
        .showStubImage(0)
        .showImageForEmptyUri(R.drawable.default_portrait)
        .showImageOnFail(R.drawable.default_portrait)
        .cacheInMemory()
        .cacheOnDisc()
        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();

    public ContactsAdapter() {
    }

    @Override
    public int getCount() {
      return contactsList.size();
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Recycled row views are reused, and only a brand-new row is inflated.
      if (convertView == null) {
        convertView = LayoutInflater.from(CustomerServiceActivity.this).inflate(R.layout.departmem_item, null);
      }
      CircleImageView departmentIcon = (CircleImageView) convertView.findViewById(R.id.departmem_icon);
      TextView userName = (TextView) convertView.findViewById(R.id.user_name);
      ContactsInfoVO info = contactsList.get(position);
      // Every bind starts a load into the row's icon, so a recycled row receives the avatar of the
      // contact it now shows.
      loadAvatar(info.getAvatarUrl(), departmentIcon);
      userName.setText(info.getUserName());
      return convertView;
    }

    private void loadAvatar(String avatarUrl, ImageView imageView) {
      imageLoader.displayImage(avatarUrl, imageView, displayOptions, new AvatarLoadListener(this));
    }
  }
}
