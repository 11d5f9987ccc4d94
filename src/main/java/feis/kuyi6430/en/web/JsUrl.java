/*
 * Starts background threads that fetch an HTTP URL: one saves the response body to a file, one
 * decodes the whole body in a given charset and hands it to a listener, and one reads it line by
 * line and joins the lines. Each public starter returns at once, so results and listener calls
 * happen on the new thread and not on the caller's. getCode pulls a quoted charset value out of
 * page text.
 */
package feis.kuyi6430.en.web;

import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.on.JoPuging;
import feis.kuyi6430.en.on.JoReturnListener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsUrl {
	/**
	 * Returns as soon as the thread starts; the file shows up at path only when the thread ends,
	 * and failures are only printed.
	 */
	public static void download(String url, String path) {
		new FileDownloadThread(url, path).start();
	}

	static class FileDownloadThread extends Thread {
		private final String url, path;

		@Override
		public void run() {
			try {
				// The 3000 ms limit covers only connecting; no read timeout is set, so a stalled
				// body can block this thread.
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				c.setConnectTimeout(3000);
				c.setRequestMethod("GET");
				c.setDoInput(true);

				int code = c.getResponseCode();
				// Any status other than 200 writes nothing and reports nothing.
				if (code==200) {
					InputStream inputStream = c.getInputStream();
					try {
						File file=new File(path);
						// createNewFile just returns false when the file exists; the
						// FileOutputStream then truncates it, so an existing file is overwritten.
						file.createNewFile();
						FileOutputStream outputStream=new FileOutputStream(file);
						try {
							byte[] bytes = new byte[200];
							int len=-1;
							// len is how many bytes this read filled, so only that part of the
							// 200-byte buffer is written.
							while ((len = inputStream.read(bytes)) != -1) {
								outputStream.write(bytes, 0, len);
							}
							outputStream.flush();
						} catch (IOException e) {
							// A download cut short leaves no partial file at path.
							file.delete();
							throw e;
						} finally {
							outputStream.close();
						}
					} finally {
						inputStream.close();
					}
				}
			} catch (Exception e) {
				// Every failure ends here; the caller sees a failed download as no file at path.
				e.printStackTrace();
			}

		}

		FileDownloadThread(String url, String path) {
			this.url = url;
			this.path = path;
		}
	}

	/**
	 * The listener gets the decoded page, or null with a message on a non-200 status or an error;
	 * a null listener is allowed and skipped.
	 */
	public static void getHtml(String url, String charset, JoReturnListener<String> listener) {
		new PageFetchThread(url, charset, listener).start();
	}

	static class PageFetchThread extends Thread {
		private final String pageUrl, charset;
		private final JoReturnListener<String> listener;

		@Override
		public void run() {
			try {
				// The whole body is kept as bytes and decoded once, so a multibyte character split
				// between two reads still decodes correctly.
				ByteArrayOutputStream pageCode=new ByteArrayOutputStream();

				URL url = new URL(pageUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(3000);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				if(conn.getResponseCode()==200){

					InputStream inputStream = conn.getInputStream();
					try {
						byte [] bytes=new byte[1024];
						int len=-1;
						while ((len = inputStream.read(bytes)) != -1) {
							pageCode.write(bytes,0,len);
						}
					} finally {
						inputStream.close();
					}
					if (listener != null) {
						// An unknown charset name makes toString throw
						// UnsupportedEncodingException, which is an IOException and lands in the
						// IOException branch below.
						listener.onReturn(pageCode.toString(charset));
					}
				}else{
					if (listener != null) {
						listener.onReturn(null, "连接失败！");
					}
				}
			}
			catch (MalformedURLException e) {
				if (listener != null) {
					listener.onReturn(null, "url格式不规范:");
				}
				// run() cannot throw checked exceptions, so JoPuging is unchecked; after the
				// listener is told, it ends this thread as an uncaught exception.
				throw new JoPuging("url格式不规范:");
			} catch (IOException e) {
				if (listener != null) {
					listener.onReturn(null, "IO操作错误：");
				}
				throw new JoPuging("IO操作错误：");
			}
		}

		PageFetchThread(String url, String charset, JoReturnListener<String> listener) {
			pageUrl = url;
			this.charset = charset;
			this.listener = listener;
		}
	}

	/**
	 * Unlike getHtml there is no timeout and no status check; for HttpURLConnection an error
	 * status of 400 or more comes out as an IOException from getInputStream.
	 */
	public static void getHtmlcode(String url, String charset, JoReturnListener<String> listener) {
		new PageLinesFetchThread(url, charset, listener).start();
	}

	static class PageLinesFetchThread extends Thread {
		private final String pageUrl;
		private final String charset;
		private final JoReturnListener<String> listener;

		@Override
		public void run() {
			try {
				JvArray<String> pageCode=new JvArray<String>();
				URL url = new URL(pageUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				InputStream inputStream = conn.getInputStream();
				try {
					// An unknown charset name fails here with UnsupportedEncodingException, caught
					// by the IOException branch.
					BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, charset));
					try {
						String inputLine=null;
						while ((inputLine = in.readLine()) != null) {
							pageCode.push(inputLine);
						}
					} finally {
						in.close();
					}
				} finally {
					inputStream.close();
				}
				if (listener != null) {
					// readLine strips each line terminator, so CRLF line ends come back as \n and
					// a final line break is not kept.
					listener.onReturn(pageCode.join("\n"));
				}
			}
			catch (MalformedURLException e) {
				if (listener != null) {
					listener.onReturn(null, "url格式不规范:");
				}
				throw new JoPuging("url格式不规范:");
			} catch (IOException e) {
				if (listener != null) {
					listener.onReturn(null, "IO操作错误：");
				}
				throw new JoPuging("IO操作错误：");
			}
		}

		PageLinesFetchThread(String url, String charset, JoReturnListener<String> listener) {
			pageUrl = url;
			this.charset = charset;
			this.listener = listener;
		}
	}

	/**
	 * Looks for a charset= value that is closed by a double or single quote, as written in HTML
	 * meta tags, and gives the value alone; null when there is none.
	 */
	public static String getCode(String html) {
		// The opening quote is optional and \S*? stops at the first closing quote:
		// content="text/html; charset=utf-8" gives utf-8 from group 1.
		Matcher m = Pattern.compile("charset=\"?(\\S*?)\"|charset='?(\\S*?)'").matcher(html);
		if (!m.find()) {
			return null;
		}
		// Only one alternative can match, so the group of the other one is null.
		return m.group(1) != null ? m.group(1) : m.group(2);
	}
}
