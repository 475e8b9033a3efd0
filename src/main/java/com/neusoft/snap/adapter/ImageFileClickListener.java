/*
 * Opens the image pager for a tapped chat image. It loads every image message of the current chat
 * from the local database and turns them into file paths with the adapter's helper. It then starts
 * the pager at the position of the tapped image's path in that list.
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

/***
 * 消息列表中点击图片的监听
 *
 */
class ImageFileClickListener implements View.OnClickListener {
    final ChatMessageAdapter outerAdapter;
    final ReceivedMessageFileBean fileBean;

    ImageFileClickListener(ChatMessageAdapter adapter, ReceivedMessageFileBean fileBean) {
        outerAdapter = adapter;
        this.fileBean = fileBean;
    }

    @Override
    public void onClick(View v) {
        List<MessageVO> messageVOs = SnapDBManager.getInstance(SnapApplication.getInstance()).getMessagesByMediaType(
                outerAdapter.resolveChatId(), outerAdapter.chatType, "image");
        List<String> filePaths = outerAdapter.toFilePaths(messageVOs);
        String filepath = outerAdapter.resolveFilePath(fileBean);
        // indexOf compares the strings with equals. If the tapped path is not among the stored
        // ones, -1 is passed on as the start position.
        int currentIndex = filePaths.indexOf(filepath);
        // The array receives the paths in list order, so the index found above still points at the
        // same path.
        String[] filePathArray = filePaths.toArray(new String[filePaths.size()]);
        Intent intent = new Intent(outerAdapter.context, ImagePagerActivity.class);
        intent.putExtra("image_urls", filePathArray);
        intent.putExtra("position", currentIndex);
        outerAdapter.context.startActivity(intent);
    }

}
