/*
 * Holds a futures quote as raw strings, plus a list of chart points whose price, volume, turnover
 * and open interest min/max are kept by addElement. The quote getters run Float.parseFloat on each
 * call, so pr, pc, hi, lo, op, vo and am must hold numeric text before they are read. Display
 * prices are rendered with 2 decimals and signed against the previous close. lastClosePrice
 * rescales pc by 10000 so maxPrice and minPrice can compare it with the price extremes and centre
 * the scale on it. capability gives the expected point count by image type.
 */
package com.talrilia.newsHD.data.entity;

import com.talrilia.newsHD.image.basic.ImageUtil;

import java.util.ArrayList;

public class FutureImageEntity implements IEntityData {

	private String tm;//时间
	private String pc;//昨收
	private String op;//开盘
	private String hi;//最高
	private String lo;//最低
	private String pr;//最新价Price
	private String vo;//成交量
	private String va;
	private String am;//成交额
	private String st;
	private String ps;
	private String vh;//持仓量
	private String ov;
	private String cv;
	//5档交易
	private String bp;
	private String bv;
	private String sp;
	private String sv;
	private String up;
	private String lp;
	private String od;
	
	//记录最大值&最小值
	private long maxPr;
	/**
	 * Seeded by the first added point and widened by each later one. maxPrice and minPrice read
	 * these values.
	 */
	private long minPr;
	
	private long maxVo;
	private long minVo;
	
	private long maxAm;
	private long minAm;
	
	private long maxVh;
	private long minVh;
	
	private int imageType;
	private ArrayList<FutureImageElement> imageEntity = null;
	
	public FutureImageEntity(int type) {
		this.imageType = type;
		imageEntity = new ArrayList<FutureImageElement>();
	}

	@Override
	public FutureImageElement elementAt(int index) {
		// An empty list gives null for any index. Otherwise the index must be in range.
		return imageEntity.isEmpty() ? null : imageEntity.get(index);
	}

	public void addElement(FutureImageElement element) {
		disposeData(element);
		imageEntity.add(element);		
	}

	private void disposeData(FutureImageElement imageElement) {
		// The first point seeds every min/max pair, so later comparisons never see the initial 0.
		if(imageEntity.isEmpty()){
			maxPr = minPr = imageElement.getPr();
			
			maxVo = minVo = imageElement.getVo();
			
			maxAm = minAm = imageElement.getAm();
			
			maxVh = minVh = imageElement.getVh();			
		}else{
			maxPr = Math.max(maxPr, imageElement.getPr());
			minPr = Math.min(minPr, imageElement.getPr());
			
			maxVo = Math.max(maxVo, imageElement.getVo());
			minVo = Math.min(minVo, imageElement.getVo());
			
			maxAm = Math.max(maxAm, imageElement.getAm());
			minAm = Math.min(minAm, imageElement.getAm());
			
			maxVh = Math.max(maxVh, imageElement.getVh());		
			minVh = Math.min(minVh, imageElement.getVh());
		}
	}	
	
	public String getTm(){
		return tm;
	}
	public String getPc(){
		return pc;
	}
	public String getOp(){
		return op;
	}
	public String getHi(){
		return hi;
	}
	public String getLo(){
		return lo;
	}
	public String getPr(){
		return pr;
	}
	public String getVo(){
		return vo;
	}
	public String getAm(){
		return am;
	}
	public String getSt(){
		return st;
	}
	public String getPs(){
		return ps;
	}
	public String getVh(){
		return vh;
	}
	public String getVa(){
		return va;
	}
	public String getOv(){
		return ov;
	}
	public String getCv(){
		return cv;
	}
	public String getBp(){
		return bp;
	}
	public String getBv(){
		return bv;
	}
	public String getSp(){
		return sp;
	}
	public String getSv(){
		return sv;
	}
	public String getUp(){
		return up;
	}
	public String getLp(){
		return lp;
	}
	public String getOd(){
		return od;
	}
	
	public long getMaxPr(){
		return maxPr;
	}
	public long getMinPr(){
		return minPr;
	}
	public long getMaxVo(){
		return maxVo;
	}
	public long getMinVo(){
		return minVo;
	}
	public long getMaxAm(){
		return maxAm;
	}
	public long getMinAm(){
		return minAm;
	}
	public long getMaxVh(){
		return maxVh;
	}
	public long getMinVh(){
		return minVh;
	}
	
	public void setTm(String tm){
		this.tm = tm;
	}
	public void setPc(String pc){
		this.pc = pc;
	}
	public void setOp(String op){
		this.op = op;
	}
	public void setHi(String hi){
		this.hi = hi;
	}
	public void setLo(String lo){
		this.lo = lo;
	}
	public void setPr(String pr){
		this.pr = pr;
	}
	public void setVo(String vo){
		this.vo = vo;
	}
	public void setAm(String am){
		this.am = am;
	}
	public void setSt(String st){
		this.st = st;
	}
	public void setPs(String ps){
		this.ps = ps;
	}
	public void setVh(String vh){
		this.vh = vh;
	}
	public void setVa(String va){
		this.va = va;
	}
	public void setOv(String ov){
		this.ov = ov;
	}
	public void setCv(String cv){
		this.cv = cv;
	}
	public void setBp(String bp){
		this.bp = bp;
	}
	public void setBv(String bv){
		this.bv = bv;
	}
	public void setSp(String sp){
		this.sp = sp;
	}
	public void setSv(String sv){
		this.sv = sv;
	}
	public void setUp(String up){
		this.up = up;
	}
	public void setLp(String lp){
		this.lp = lp;
	}
	public void setOd(String od){
		this.od = od;
	}
	
	@Override
	public int getPoint() {
		return 4;
	}

	@Override
	public int imageType() {
		return this.imageType;
	}

	@Override
	public String innerCode() {
		return null;
	}

	@Override
	public String stockMarkt() {
		return null;
	}

	@Override
	public String stockCode() {
		return null;
	}

	@Override
	public String stockName() {
		return null;
	}
	
	//当前价
	@Override
	public String newPrice() {
		// The one-argument getValue prefixes a sign from comparing this price with pc.
		float price = Float.parseFloat(pr);
		return getValue(price);
	}
	
	//涨跌额
	@Override
	public String rise() {
		float price = Float.parseFloat(pr);
		float preClose = Float.parseFloat(pc);
		// The signed difference to the previous close, in hundredths. For example, pr 10.5 and pc
		// 10 give 1050 - 1000 = 50, and a leading plus is added.
		return getValue(price,preClose);
	}
	
	//涨跌幅
	@Override
	public String markUp() {
		float newPrice = Float.parseFloat(pr);
		float yesterDataClose = Float.parseFloat(pc);		
		// Computed in float, then truncated to long on the same ×100000 scale as the other
		// entities. For example, pr 10.5 and pc 10 give 0.5*100000/10 = 5000. A pc of 0 makes the
		// float quotient infinite, which the cast turns into Long.MAX_VALUE.
		long tempValue = (long)((newPrice - yesterDataClose)* 100*1000/yesterDataClose);
		return ImageUtil.getMrakUpStr(tempValue);
	}
	
	//时间
	@Override
	public String dateTime() {
		return tm;
	}
	
	//最高
	@Override
	public String highPrice() {
		float price = Float.parseFloat(hi);
		return getValue(price);
	}
	
	//开盘
	@Override
	public String openPrice() {
		float price = Float.parseFloat(op);
		return getValue(price);
	}
	
	//最低
	@Override
	public String lowPrice() {
		float price = Float.parseFloat(lo);
		return getValue(price);
	}
	
	//昨收
	@Override
	public String lastClosePriceStr() {
		// Returned as the raw string, unlike the other price getters, which are reformatted and
		// signed.
		return pc;
	}
	
	//成交量
	@Override
	public String vol() {
		float tempVol = Float.parseFloat(vo);
		// Parsed as float and truncated to long before volume formatting. Values above 2^24 may
		// not survive the float step exactly.
		return ImageUtil.utilFuncLongToVol((long)tempVol);
	}
	
	//成交额
	@Override
	public String turnover() {
		// Turnover goes through the same float-to-long truncation and volume formatter as vol.
		float totalPrice = Float.parseFloat(am);
		return ImageUtil.utilFuncLongToVol((long)totalPrice);
	}
	
	@Override
	public String turnoverRatio() {
		return null;
	}

	@Override
	public String volumeRate() {		
		return null;
	}
	
	@Override
	public String totalVol() {		
		return null;
	}
	
	@Override
	public String totalTurnover() {
		return null;
	}

	@Override
	public String peratio() {
		return null;
	}

	@Override
	public String circulation() {
		return null;
	}

	@Override
	public String unchange() {
		return null;
	}

	@Override
	public String bullish() {
		return null;
	}

	@Override
	public String bearish() {
		return null;
	}

	//昨收
	@Override
	public long lastClosePrice() {
		float price = Float.parseFloat(pc);
		// Rescales to integer units of 1/10000. For example, pc 10.5 gives 105000, which matches
		// the units of maxPr and minPr compared in maxPrice and minPrice.
		return Math.round(price*10000d);
	}

	@Override
	public long maxPrice() {
		long lastPrice = lastClosePrice();
		long maxValue = maxPr;
		// When the previous close lies above the midpoint of the price range, the top is raised so
		// the close becomes the midpoint. For example, min 100, max 200 and close 180 give a max
		// of 2*180 - 100 = 260.
		if(lastPrice!=-1&&2*lastPrice>maxPr+minPr){
			maxValue = 2*lastPrice - minPr;
		}else{
			maxValue = maxPr;
		}
       return maxValue;

	}

	@Override
	public long minPrice() {
		long lastPrice = lastClosePrice();
		long minValue = minPr;
		// Mirror of maxPrice for a close below the midpoint. For example, min 100, max 200 and
		// close 120 give a min of 2*120 - 200 = 40.
		if(lastPrice!=-1&&2*lastPrice<maxPr+minPr){
			minValue = 2*lastPrice - maxPr;
		}else{
			minValue = minPr;
		}
       return minValue;
	}

	@Override
	public long maxVol() {		
		return 0;
	}

	@Override
	public int size() {
		return imageEntity.size();
	}

	@Override
	public int capability() {
		// Image type 3 gets 270 points, and every other type gets 240.
		return imageType == 3 ? (4*60+30):(4*60);
	}

	@Override
	public void clear() {
		// The null check allows repeated calls. After this, size() and elementAt can no longer be
		// used.
		if (imageEntity != null){
			imageEntity.clear();
			imageEntity = null;
		}		
		System.gc();
	}
	
	private String getValue(float price,float preClose){
		// Each value is truncated to hundredths separately before subtracting. Only a positive
		// result gets an explicit plus.
		long result = (long)(price*100) - (long)(preClose*100);
		String value = "";
		if(result>0){			
			value = "+"+ImageUtil.utilFuncIntToPrice(result, 2);					
		}else{	
			value = ImageUtil.utilFuncIntToPrice(result, 2);		
		}
		return value;
	}
	
	//按与昨收的比较加上正负号
	private String getValue(float price){
		// The price itself, not its difference, is formatted. The difference only picks the sign.
		// For example, pr 10.5 and pc 10 give result 1050 and result2 50, so "+" is prefixed, and
		// equal prices get no sign.
		long result = (long)(price*100);
		long result2 = result - (long)(Float.parseFloat(pc)*100);
		String value = "";
		if(result2>0){			
			value = "+"+ImageUtil.utilFuncIntToPrice(result, 2);					
		}else if (result2<0){	
			value = "-"+ImageUtil.utilFuncIntToPrice(result, 2);
		}else{
			value = ImageUtil.utilFuncIntToPrice(result, 2);
		}
		return value;
	}
	

	@Override
	public long maxPrice2() {
		return 0;
	}

	@Override
	public long minPrice2() {
		return 0;
	}

}
