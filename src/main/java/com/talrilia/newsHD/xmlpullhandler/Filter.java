/*
 * Turns raw article data into strings and images for display. Markup is reduced to plain text by
 * an ordered chain of regex replacements. Titles and summaries are cut to fixed lengths with an
 * ellipsis, and futures lists are sorted in place with FuturesCodeComparator. The headline image
 * address is rewritten to a sized variant, named from the static width and height fields, and
 * fetched through Utils.getUrlBitmap.
 */
package com.talrilia.newsHD.xmlpullhandler;

import android.view.View;
import android.widget.ImageView;

import com.talrilia.newsHD.com.CommonUtils;
import com.talrilia.newsHD.data.resolver.impl.FuturesCodeDataContext;

import java.util.ArrayList;
import java.util.Collections;

public class Filter {
    /**
     * topNewsImgW and topNewsImgH are mutable statics read by topNewsImgFilter when it builds the
     * size suffix, such as _120x90.
     */
    public static int topNewsImgW = 120; // 头条新闻图的宽
    public static int topNewsImgH = 90; // 头条新闻图的高
    /**
     * Number of characters topNewsFilter keeps before it appends six dots.
     */
    public static int topNewsBrief = 80; // 头条新闻摘要的最大长度
    public static void newsFilter() {
  
    }
 
    /**
     * 去除内容中的html标签
     */
    public static String htmlFilter(String s) {
		s = CommonUtils.split(s, "</HEXUNMPCODE>")[0];
		// (?i) makes the tag name case-insensitive; a banner tag pair that wraps a single digit is
		// removed with its digit.
		s = s.replaceAll("("
				+ "<(?i)hexunmpbanner>\\d</(?i)hexunmpbanner>" + ")", "");
		// [^\\\\]*? excludes only backslashes and is lazy. So each style block is removed up to
		// its own </style>, and any content between separate style blocks is kept. The script
		// rule below works the same way.
		s = s.replaceAll("("
				+ "<(?i)style[^\\\\]*?<\\/(?i)style>" 
				+ ")", "");
		s = s.replaceAll("("
				+ "<(?i)script[^\\\\]*?<\\/(?i)script>" 
				+ ")", ""); 

		// Order matters: break tags and closing p tags become newlines before the catch-all rule
		// below deletes every remaining tag; if they ran after it, paragraphs would run together.
		s = s.replaceAll("" + "<(?i)br>", "\n");
		s = s.replaceAll("" + "<(?i)br/>", "\n");
		s = s.replaceAll("" + "</(?i)p>", "\n"); 
		// Removes a literal parenthesised anchor form such as (<a href=x)>, which the catch-all
		// tag rule would strip only in part, leaving the opening parenthesis.
		s = s.replaceAll("" + "(\\(<(?i)a[^\\)]*\\)>)", ""); 
		s = s.replaceAll("" + "(<[^>]*>)", "");  
		// Entities are decoded only after tags are gone, so a decoded &gt; cannot take part in a
		// tag match; only these three entities are handled.
		s = s.replaceAll("" + "&nbsp;", " ");
		s = s.replaceAll("" + "&quot;", "\"");
		// Three or more newlines in a row collapse to a single blank line, so five breaks become
		// two newlines.
		s = s.replaceAll("\n{3,}", "\n\n");
		s = s.replaceAll("" + "&gt;", ">");
		return s.trim();
	}

    public static String groupPICFilter(String groupPIC) {
		// Removes the photo-set markers wherever they occur; the parentheses are escaped because
		// replaceAll takes a regex.
		groupPIC = groupPIC.replaceAll("\\(组图\\)", "");
		groupPIC = groupPIC.replaceAll("组图：", "");
		groupPIC = groupPIC.replaceAll("\\(高清组图\\)", "");
		return groupPIC.trim();
    }
    
    // 限制新闻标题长度 27
    public static String cutNewsTitleTo25(String newsTitle){
    	String temp = "";
    	if(CommonUtils.isNull(newsTitle)){
    		temp = "";
    	} else if(newsTitle.length()>27){
    		// A 30-character title keeps its first 27 characters and gains "...", giving 30; input
    		// rejected by CommonUtils.isNull gives an empty string.
    		temp = newsTitle.substring(0, 27)+"...";
    	} else{
    		temp = newsTitle;
    	}
		return temp;
    }
    
    // 限制新闻标题长度 35
    public static String cutNewsTitleTo35(String newsTitle){
    	String temp = "";
    	if(CommonUtils.isNull(newsTitle)){
    		temp = "";
    	} else if(newsTitle.length()>35){
    		// Same rule with a 35-character limit: titles of 35 characters or fewer pass through
    		// unchanged.
    		temp = newsTitle.substring(0, 35)+"...";
    	} else{
    		temp = newsTitle;
    	}
		return temp;
    }
    
	/* 
	  * 特殊处理 期货代码表<br>
	  * 返回 期货代码表
	  * 
	  * */
	public static ArrayList futuresCodeFilter(ArrayList<FuturesCodeDataContext> futuresCodeList, boolean reverse){
		
		// Sorts the caller's list in place and returns that same list; true for reverse gives
		// descending code order.
		Collections.sort(futuresCodeList, new FuturesCodeComparator(reverse));
		
	    return futuresCodeList;
	}
	
	/*
	 * 头条新闻特殊处理<br>
	 * 返回处理后的头条新闻摘要
	 */
	public static String topNewsFilter(String s) {
		String news = s;
		StringBuffer subsource = new StringBuffer();
		// Strings of at most topNewsBrief characters pass through; longer ones keep the first 80
		// and gain six dots. A null argument throws.
		if (s.length() > topNewsBrief) {
			subsource.append(s.substring(0, topNewsBrief)).append("......");
			news = subsource.toString();
		}
		return news;
	}

	/*
	 * 加载 头条新闻图
	 */
	public static void topNewsImgFilter(String topNewsImgUrl,ImageView topNewsImg){
		// A null or empty address hides the view and tags it "false".
		if (topNewsImgUrl != null && !"".equals(topNewsImgUrl)
				&& topNewsImgUrl.length() != 0)
		 {
			topNewsImg.setVisibility(View.VISIBLE);
			// Only the text before the first | is used as the image address.
			String[] imgdata = topNewsImgUrl.split("\\|");
			String imgUrl = imgdata[0].replace("http://",
					"http://minimg.example/");
			// The size suffix goes before the last dot, so pic/x.jpg becomes pic/x_120x90.jpg; an
			// address with no dot makes lastIndexOf return -1 and substring throw outside the try.
			String bigUrl = imgUrl.substring(0, 
					imgUrl.lastIndexOf(".")) + "_"+ topNewsImgW 
							+ "x"+ topNewsImgH + imgUrl.substring(
							imgUrl.lastIndexOf("."));
			try {
			    // The bitmap is fetched on the calling thread; on failure the exception is printed
			    // and the view stays visible with its previous image.
			    topNewsImg.setImageBitmap(Utils.getUrlBitmap(bigUrl));
		    } catch (Exception e) {
			e.printStackTrace();
		    }

		} else {
			topNewsImg.setVisibility(View.GONE);
			topNewsImg.setTag("false");
		}
	}
}
