/*
 * Holds the fields of one news item as Strings, each with a getter and a setter and nothing else.
 * Setters store the value as given, with no parsing, trimming or checks, and a setter called with
 * null clears the property. Getters return exactly what was last stored. Values that look numeric,
 * such as place, status and priority, stay text, so comparisons must use text equality.
 */
package com.talrilia.newsHD.data.entity;

/**
 * One news item, as parsed from a news list or detail reply. Every property is text and stays null
 * until set. NewsDataContext parcels the properties in the order declared here.
 */
public class NewsEntityData {

	/** 新闻id */
	private String id;

	/** 时间 */
	private String time;

	/** 子类型 */
	private String subtype;

	/** 标题 */
	private String title;

	/** 图片地址 */
	private String img;

	/** 内容 */
	private String content;

	/** 位置: "0" 头条, "1" 左侧, "2" 右侧 */
	private String place;

	/** 来源 */
	private String media;

	/** 相关链接 */
	private String reurl;

	/** 副标题 */
	private String subtitle;

	/** 正文图片, url|… */
	private String picture;

	/** 父id */
	private String pid;

	/** 创建时间 */
	private String createtime;

	/** 状态, "-1" 为占位项 */
	private String status;

	/** 新闻地址 */
	private String url;

	/** 摘要 */
	private String abstract0;

	/** 视频地址 */
	private String videourl;

	/** 手机视频地址 */
	private String mvideourl;

	/** 视频背景图 */
	private String bgpic;

	/** 来源名称 */
	private String medianame;

	/** 作者 */
	private String author;

	/** 优先级 */
	private String priority;

	/** 日期 */
	private String date;

	/** 列表更新时间, 仅第一项 */
	private String newsEntityDatatime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * time, createtime and date are separate texts; nothing here parses them, derives one from
	 * another or checks their format.
	 */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns the code as text, so a test for the headline compares with "0" by equals; an item
	 * never given a place returns null.
	 */
	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getReurl() {
		return reurl;
	}

	public void setReurl(String reurl) {
		this.reurl = reurl;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * Returns the whole joined list as one String; splitting it into picture urls is up to the
	 * caller.
	 */
	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	/**
	 * Returns null when no status was set, which differs from the placeholder mark "-1".
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The summary property carries a 0 suffix because abstract is a reserved word in Java and
	 * cannot name a field.
	 */
	public String getAbstract0() {
		return abstract0;
	}

	public void setAbstract0(String abstract0) {
		this.abstract0 = abstract0;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	/**
	 * Kept apart from videourl; neither getter falls back to the other when its own value is null.
	 */
	public String getMvideourl() {
		return mvideourl;
	}

	public void setMvideourl(String mvideourl) {
		this.mvideourl = mvideourl;
	}

	public String getBgpic() {
		return bgpic;
	}

	public void setBgpic(String bgpic) {
		this.bgpic = bgpic;
	}

	public String getMedianame() {
		return medianame;
	}

	public void setMedianame(String medianame) {
		this.medianame = medianame;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * Returned as text, so a text ordering puts "10" before "9"; parse it first to compare as
	 * numbers.
	 */
	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getNewsEntityDatatime() {
		return newsEntityDatatime;
	}

	public void setNewsEntityDatatime(String newsEntityDatatime) {
		this.newsEntityDatatime = newsEntityDatatime;
	}
}
