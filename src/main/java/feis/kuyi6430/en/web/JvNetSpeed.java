/*
 * Turns the device-wide byte counters from TrafficStats into bytes-per-second rates, each measured
 * since the last call of the same getter. Download, upload and the combined rate each keep their
 * own last total and time, so polling one does not reset another. The String getters format the
 * rate with JsFile.getSizeFormat.
 */
package feis.kuyi6430.en.web;

import android.net.TrafficStats;

import feis.kuyi6430.en.file.JsFile;

public class JvNetSpeed {
	private long 下载上次总量 = 0;
	private long 下载上次时间 = 0;
	private long 上传上次总量 = 0;
	private long 上传上次时间 = 0;
	private long 全部上次总量=0;
	private long 全部上次时间=0;

	public String getDownloadSpeed(){
		return JsFile.getSizeFormat(getDownloadSpeedValue());
	}

	public String getUploadSpeed(){
		return JsFile.getSizeFormat(getUploadSpeedValue());
	}

	public String getAllSpeed(){
		return JsFile.getSizeFormat(getAllSpeedValue());
	}


	public long getDownloadSpeedValue() {
		long 下载新总量 = getTotalDownloadBytes();
		long 新时间 = System.currentTimeMillis();
		// The interval is in milliseconds, at least 1: 3,000,000 bytes over 2,500 ms gives
		// 1,200,000 B/s. On the first call the last time is 0, so the interval covers the whole
		// epoch.
		long 时间用去 = Math.max(新时间 - 下载上次时间, 1);
		long 下载总量;
		下载总量 = 下载新总量 - 下载上次总量;
		// Multiplying before dividing keeps precision below one second.
		long 下载速度 = 下载总量 * 1000 / 时间用去;
		下载上次时间 = 新时间;
		下载上次总量 = 下载新总量;
		return 下载速度;
	}

	public long getUploadSpeedValue() {
		long 上传新总量 = getTotalUploadBytes();
		long 新时间 = System.currentTimeMillis();
		long 时间用去 = Math.max(新时间 - 上传上次时间, 1);
		long 上传总量;
		上传总量 = 上传新总量 - 上传上次总量;
		long 上传速度 = 上传总量 * 1000 / 时间用去;
		上传上次时间 = 新时间;
		上传上次总量 = 上传新总量;
		return 上传速度;
	}

	public long getAllSpeedValue(){
		// The combined total is simply the upload counter plus the download counter.
		long all_new=getTotalUploadBytes()+getTotalDownloadBytes();
		long 新时间 = System.currentTimeMillis();
		long 时间用去 = Math.max(新时间 - 全部上次时间, 1);
		long 全部总量;
		全部总量 =all_new - 全部上次总量;
		long 全部速度 = 全部总量 * 1000 / 时间用去;
		全部上次时间 = 新时间;
		全部上次总量 = all_new;
		return 全部速度;
	}


	private long getTotalDownloadBytes() {
		// TrafficStats gives -1 when counters are unsupported; that becomes 0, so every rate stays
		// 0. The counter is read twice, so the two reads can differ.
		return TrafficStats.getTotalRxBytes() == -1 ? 0
			: TrafficStats.getTotalRxBytes();
	}

	private long getTotalUploadBytes() {
		return TrafficStats.getTotalTxBytes() == -1 ? 0
			: TrafficStats.getTotalTxBytes();
	}

	/**
	 * Formats any byte count the same way the String getters do.
	 */
	public static String from(long value){
		return JsFile.getSizeFormat(value);
	}

}
