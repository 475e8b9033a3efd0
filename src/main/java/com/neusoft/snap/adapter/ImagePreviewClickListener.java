/*
 * When an image is tapped, opens a full-screen pager over every image in the current chat. It
 * loads that chat's image messages from the database, turns them into file paths through the
 * adapter, and starts ImagePagerActivity with the path array and the tapped image's index.
 */
package com.neusoft.snap.adapter;

import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.vo.MessageVO;

import java.util.List;

class ImagePreviewClickListener implements View.OnClickListener {

  final ChatMessageAdapter adapter;

  final ReceivedMessageFileBean fileBean;

  ImagePreviewClickListener(ChatMessageAdapter adapter, ReceivedMessageFileBean fileBean) {
    this.adapter = adapter;
    this.fileBean = fileBean;
  }

  @Override
  public void onClick(View v) {

      int currentPosition;
      List<MessageVO> msgs =
          SnapDBManager.getInstance(SnapApplication.getInstance()).getMessagesByMediaType(adapter.resolveChatId(), adapter.chatType, "image");

      List<String> itemImagePaths = adapter.toFilePaths(msgs);
      // indexOf finds the tapped file's place in the path list, or returns -1 if its resolved path
      // is absent. Example: with paths [p0, p1, p2] and p2 tapped, the position is 2.
      currentPosition = itemImagePaths.indexOf(adapter.resolveFilePath(fileBean));

      String[] images = itemImagePaths.toArray(new String[itemImagePaths.size()]);
      Intent intent = new Intent(adapter.context, ImagePagerActivity.class);
      intent.putExtra("image_urls", images);
      intent.putExtra("position", currentPosition);
      adapter.context.startActivity(intent);

  }

}
