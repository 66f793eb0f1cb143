/*
 * Holds one photo news item and splits its delimited strings into arrays. The URL string is split
 * on "|" and the abstract string on "||", and the URL getters index into the split URL array.
 */
package com.talrilia.newsHD.data.resolver.impl;

/**
 * 图片资讯数据Context
 *
 */
public class PhotoDataContext {
	
    //数据请求命令id
    private int requestID;
	
	//获取图片id
    private String id;
    //获取图片时间
    private String time;
	//获取图片题目
	private String title;
	//获取图片摘要
	private String abstracts;
	private String[] imageAbstracts;
	
	/**
	 * 设置图片摘要
	 * @param abstracts 图片摘要
	 */
	public void setAbstracts(String abstracts) {
		this.abstracts = abstracts;
		if(this.abstracts!=null && abstracts.length()>0) {
			// Splits on the two-character sequence "||": "a||b" gives ["a","b"]. A null or empty
			// argument leaves any earlier array in place.
			imageAbstracts = this.abstracts.split("\\|\\|");
		}
	}

	public String[] getImageAbstracts() {
		return imageAbstracts;
	}

	public String[] getChildUrls() {
		if(imageUrls==null) return null;
		// Returns every segment after the first: "s.jpg|a.jpg|b.jpg" gives ["a.jpg","b.jpg"], and
		// one segment gives an empty array.
		String[] childUrls = new String[imageUrls.length-1];
		for(int i = 1; i <imageUrls.length; i++){
			childUrls[i-1] = imageUrls[i];
		}
		
		return childUrls;
	}
	//获取图片url
	private String urls;
	private String[] imageUrls;
	
	public String getUrls() {
		return urls;
	}

	public void setUrls(String urls) {
		this.urls = urls;
		if(this.urls!=null && this.urls.length()>0){
			// String.split drops trailing empty segments, so "a|b|" yields two entries.
			imageUrls = this.urls.split("\\|");
		}
	}

	//获取图片标题
	public String getTitle(){
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTime (String time) {
		this.time = time;
	}
	
	//获取小图地址
	public String getFirstScaleUrl(){
		// Needs at least two segments; with only one segment it returns null.
		if(imageUrls != null && imageUrls.length > 1){
			return imageUrls[0];
		}
		return null;
	}
	
	//获取大图地址
	public String getFirstUrl(){
		if(imageUrls != null && imageUrls.length > 1){
			return imageUrls[1];
		}
		return null;
	}
	/**
	 * 获取图片id
	 * @return 图片id
	 */
	public String getId() {
		return id;
	}

	/**
	 * 获取图片时间
	 * @return 图片时间
	 */
	public String getTime() {
		return time;
	}

	public int getChildCount() {
		// Counts the first segment too, so it is one more than getChildUrls().length when URLs are
		// set.
		return imageUrls == null ? 0 : imageUrls.length;
	}

}
