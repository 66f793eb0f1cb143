/*
 * One futures chart point that holds price, volume, turnover, open interest and that interest's
 * average price as longs, each set individually. For IElementData it maps price to the close and
 * volume to vol. The timestamp is null and the remaining getters return 0.
 */
package com.talrilia.newsHD.data.entity;

public class FutureImageElement implements IElementData {

	private long pr;//最新价Price
	private long vo;//成交量	
	private long am;//成交额
	private long vh;//持仓量
	private long ap;//持仓均价

	public void setPr(long pr) {
		this.pr = pr;
	}
	public void setVo(long vo) {
		this.vo = vo;
	}
	/**
	 * Writes the same field as setAm, so whichever of the two is called last decides the turnover
	 * value.
	 */
	public void setTurnover(long turnover) {
		this.am = turnover;
	}
	public void setVh(long vh) {
		this.vh = vh;
	}
	public void setAm(long tu) {
		this.am = tu;
	}
	public void setAp(long ap) {
		this.ap = ap;
	}

	public long getPr() {
		return pr;
	}
	public long getVo() {
		return vo;
	}
	public long getAm() {
		return am;
	}
	public long getVh() {
		return vh;
	}
	public long getAp() {
		return ap;
	}

	@Override
	public String getTimestamp() {
		return null;
	}
	@Override
	public long getOpen() {
		return 0;
	}
	@Override
	public long getHigh() {
		return 0;
	}
	@Override
	public long getLow() {
		return 0;
	}
	@Override
	public long getClose() {
		return pr;
	}
	@Override
	public long getPreClose() { 
		return 0;
	}
	@Override
	public long getVol() {
		// Volume is what FutureImageEntity folds into maxVo and minVo through getVo.
		return vo;
	}
	public long getAverage() { 
		return 0;
	}
	

}
