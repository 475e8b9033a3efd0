package com.neusoft.snap.utils.text;

/**
 * Receives clicks from ActionClickSpan. LinkNavigator is the default implementation.
 */
public interface LinkActionListener {

	/**
	 * 点击某个用户
	 * 
	 * @param item
	 *            点击的项目
	 */
	public void onUserClicked(LinkItem item);

	/**
	 * 点击某个话题
	 * 
	 * @param item
	 *            点击的项目
	 */
	public void onTopicClicked(LinkItem item);
}
