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

		// The list is recreated on each parse, so a repeated parse replaces earlier results.
		mFileVOs = new ArrayList<FileVO>();

		try {
			// 获取文件夹
			JSONArray array = jsonObject.getJSONArray("dir");

			// Folders are added first, then files. The fileType values "dir" and "file" are what
			// tell the entries apart.
			for (int i = 0; i < array.length(); i++) {

				FileVO mFileVO = new FileVO();

				JSONObject obj = (JSONObject) array.get(i);
				mFileVO.setFileType("dir");
				mFileVO.setFileAmount(obj.getString("fileAmount"));
				mFileVO.setId(obj.getString("id"));
				mFileVO.setName(obj.getString("name"));
				mFileVO.setOrderNumber(obj.getString("orderNumber"));
				mFileVO.setOwner(obj.getString("owner"));
				// creator goes through JsonUtils. Every other field uses obj.getString, which
				// throws JSONException when its key is missing.
				mFileVO.setCreator(JsonUtils.getString(obj, "creator"));
				mFileVO.setParent(obj.getString("parent"));

				// 将文件参数放入集合内
				mFileVOs.add(mFileVO);
			}

			// 获取文件
			JSONArray array2 = jsonObject.getJSONArray("file");

			for (int i = 0; i < array2.length(); i++) {

				FileVO mFileVO = new FileVO();

				JSONObject obj = (JSONObject) array2.get(i);
				mFileVO.setFileType("file");
				mFileVO.setCompressed(obj.getString("compressed"));
				mFileVO.setDescription(obj.getString("description"));
				mFileVO.setId(obj.getString("id"));
				mFileVO.setUid(obj.getString("uid"));
				mFileVO.setName(obj.getString("name"));
				mFileVO.setOwner(obj.getString("owner"));
				mFileVO.setPath(obj.getString("path"));
				mFileVO.setPreview(obj.getString("preview"));
				mFileVO.setPublisherName(obj.getString("publisherName"));
				mFileVO.setSizeInBytes(obj.getString("sizeInBytes"));
				mFileVO.setType(obj.getString("type"));
				mFileVO.setUid(obj.getString("uid"));
				mFileVO.setUploadTime(obj.getString("uploadTime"));

				// 将文件参数放入集合内
				mFileVOs.add(mFileVO);
			}
		} catch (JSONException e) {
			// A missing "dir" array also skips all files, and a bad entry stops parsing. mFileVOs
			// keeps whatever was added before the failure.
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
		this.mFileVOs = mFileVOs;
	}
	
}
