package com.solnofen.fxtrade.sdk;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Represents the candles.
 */
public class Candle
{
	/**
	 * For a BidAskCandle these hold the bid/ask midpoints. The Date is stored and returned as the
	 * same instance the caller passed.
	 */
	private final Date mTime;
	private final BigDecimal mOpenMid;
	private final BigDecimal mHighMid;
	private final BigDecimal mLowMid;
	private final BigDecimal mCloseMid;
	private final int mVolume;
	private final boolean mComplete;
	
	
	/**
	 * Initializes a Candle object.
	 * @param time
	 * @param openMid
	 * @param highMid
	 * @param lowMid
	 * @param closeMid
	 * @param volume
	 * @param complete
	 */
	public Candle(Date time, BigDecimal openMid, BigDecimal highMid, BigDecimal lowMid, BigDecimal closeMid, int volume, boolean complete) {
		// No validation is done, so high is not checked to be at least low, and volume may be any
		// int.
		this.mTime = time;
		this.mOpenMid = openMid;
		this.mHighMid = highMid;
		this.mLowMid = lowMid;
		this.mCloseMid = closeMid;
		this.mVolume = volume;
		this.mComplete = complete;
	}


	/**
	 * Gets the time.
	 * @return The time.
	 */
	public Date time() {
		return mTime;
	}


	/**
	 * Gets the open mid.
	 * @return The open mid.
	 */
	public BigDecimal open() {
		return mOpenMid;
	}


	/**
	 * Gets the high mid.
	 * @return The high mid.
	 */
	public BigDecimal high() {
		return mHighMid;
	}


	/**
	 * Gets the low mid.
	 * @return The low mid.
	 */
	public BigDecimal low() {
		return mLowMid;
	}


	/**
	 * Gets the close mid.
	 * @return The close mid.
	 */
	public BigDecimal close() {
		return mCloseMid;
	}


	/**
	 * Gets the volume.
	 * @return The volume.
	 */
	public int volume() {
		return mVolume;
	}


	/**
	 * Gets the value indicating whether the candle is completed.
	 * @return True if the candle is completed and false otherwise.
	 */
	public boolean complete() {
		return mComplete;
	}
}
