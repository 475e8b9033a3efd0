/*
 * Parses a folder listing into one FileVO list: entries of the "dir" array come first, tagged with
 * file type "dir", then entries of the "file" array tagged "file". The list is replaced on each
 * parseJson call.
 */
package com.neusoft.snap.reponse;

import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.vo.FileVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 此Reponse用于处理文件解析工具类
 */
public class CategoryResponse extends Response {
	private static final long serialVersionUID = 1L;

	private List<FileVO> mFileVOs = null;

	public CategoryResponse() {
		super();
	}

	@Override
	public void parseJson(JSONObject jsonObject) {
		super.parseJson(jsonObject);

		// Created before parsing so that a failure still leaves a list, holding whatever was added
		// up to that point.
		mFileVOs = new ArrayList<FileVO>();

		try {
			// 获取文件夹
			JSONArray dirArray = jsonObject.getJSONArray("dir");

			// A missing "dir" array throws before any entry is added, so neither folders nor files
			// are read.
			for (int i = 0; i < dirArray.length(); i++) {

				FileVO mFileVO = new FileVO();

				JSONObject dirJson = (JSONObject) dirArray.get(i);
				mFileVO.setFileType("dir");
				mFileVO.setFileAmount(dirJson.getString("fileAmount"));
				mFileVO.setId(dirJson.getString("id"));
				mFileVO.setName(dirJson.getString("name"));
				mFileVO.setOrderNumber(dirJson.getString("orderNumber"));
				mFileVO.setOwner(dirJson.getString("owner"));
				// creator goes through JsonUtils. Every other field uses dirJson.getString, which
				// throws JSONException when its key is missing.
				mFileVO.setCreator(JsonUtils.getString(dirJson, "creator"));
				mFileVO.setParent(dirJson.getString("parent"));

				// 将文件参数放入集合内
				mFileVOs.add(mFileVO);
			}

			// 获取文件
			JSONArray fileArray = jsonObject.getJSONArray("file");

			// Files are appended after all folders, so callers can tell them apart by position as
			// well as by file type; a missing "file" array throws just above, leaving only the
			// folders.
			for (int i = 0; i < fileArray.length(); i++) {

				FileVO mFileVO = new FileVO();

				JSONObject fileJson = (JSONObject) fileArray.get(i);
				mFileVO.setFileType("file");
				mFileVO.setCompressed(fileJson.getString("compressed"));
				mFileVO.setDescription(fileJson.getString("description"));
				mFileVO.setId(fileJson.getString("id"));
				mFileVO.setUid(fileJson.getString("uid"));
				mFileVO.setName(fileJson.getString("name"));
				mFileVO.setOwner(fileJson.getString("owner"));
				mFileVO.setPath(fileJson.getString("path"));
				mFileVO.setPreview(fileJson.getString("preview"));
				mFileVO.setPublisherName(fileJson.getString("publisherName"));
				mFileVO.setSizeInBytes(fileJson.getString("sizeInBytes"));
				mFileVO.setType(fileJson.getString("type"));
				mFileVO.setUid(fileJson.getString("uid"));
				mFileVO.setUploadTime(fileJson.getString("uploadTime"));

				// 将文件参数放入集合内
				mFileVOs.add(mFileVO);
			}
		} catch (JSONException e) {
			// Any missing field ends parsing here; entries added before it remain in mFileVOs.
			e.printStackTrace();
		}

	}

	/**
	 * 获取mFileVOs
	 * @return  mFileVOs
	 */
	public List<FileVO> getmFileVOs() {
		return mFileVOs;
	}

	/**
	 * 设置mFileVOs
	 * @param mFileVOs
	 */
	public void setmFileVOs(List<FileVO> mFileVOs) {
		// Replaces the parsed list outright; a later parseJson call replaces it again.
		this.mFileVOs = mFileVOs;
	}
	
}
