/*
 * Background thread that fetches a recommendation list as GB2312 XML, turns each list element into
 * a RecommendItem and hands the result to the UI. The constructor makes a Handler and a
 * RecommendAdapterUpdater; run stores fetchList's result in maps and posts the updater, which
 * reads maps and the activity to set the adapter.
 */
package com.solmelia.mm.lolita;

import android.os.Handler;

import com.solmelia.mm.lolita.model.RecommendItem;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

final class RecommendListLoader extends Thread {
	final RecommendActivity activity;

	Handler handler;
	// 更新UI需要在UI线程中完成,所以这里新建Handler
	Runnable updateTask;
	// 数据加载完成后用来更新UI的任务

	List maps;
	// 用来保存我们从网络上得到的数据

	RecommendListLoader(final RecommendActivity activity) {
		this.activity = activity;
		// A no-argument Handler binds to the constructing thread's Looper, so the loader must be
		// created on the UI thread for the posted update to run there.
		handler = new Handler();
		updateTask = new RecommendAdapterUpdater(this);
	}

	/**
	 * Returns every item parsed, or those collected before an I/O or parse error; a malformed URL
	 * yields an empty list.
	 */
	private static List fetchList() {
		List list = new ArrayList();
		RecommendItem map = null;
		URL url = null;
		try {
			url = new URL("http://203.0.113.10/gamedata/src/xml/list_qx2.xml");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if (url != null) {
			try {
				// 设置http连接属性
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection(); // 获取httpurlconnection对象
				conn.setDoOutput(true);
				conn.setDoInput(true);
				// Sent as a POST with caching off; no request body is written before the response
				// is read.
				conn.setRequestMethod("POST");
				conn.setUseCaches(false);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				// 连接，从URL读到数据在调用conn.getInputStream()函数的时候
				conn.connect();
				// 解析XML
				XmlPullParser xmlParser = XmlPullParserFactory.newInstance()
						.newPullParser();
				xmlParser.setInput(conn.getInputStream(), "GB2312");
				int evtType = xmlParser.getEventType();
				// START_DOCUMENT XMl文件的起始部分 evtType=0
				// START_TAG <student></student> evtType=2
				// TEXT <age>18</age>. evtType=4
				// END_TAG <student></student> evtType=3
				// END_DOCUMENT XMl文件的末尾部分 evtType=1
				while (evtType != XmlPullParser.END_DOCUMENT) {
					switch (evtType) {
					// Each opening list tag starts a new item; key, name, image and url read their
					// text only once an item exists, so values before the first list tag are
					// dropped.
					case XmlPullParser.START_TAG:
						// 找到了一个标签的起始位置
						if ("list".equals(xmlParser.getName())) {
							// 找到了一个list标签
							map = new RecommendItem();
						} else if ("key".equals(xmlParser.getName())) {
							if (null != map) {
								// 确定之前实例化了map对象
								String id = xmlParser.nextText();
								map.setKey(id);
								System.out.println(id);
							}
						} else if ("name".equals(xmlParser.getName())) {
							if (null != map) {
								map.setName(xmlParser.nextText());
							}
						} else if ("image".equals(xmlParser.getName())) {
							if (null != map) {
								map.setImage(xmlParser.nextText());
							}
						} else if ("url".equals(xmlParser.getName())) {
							if (null != map) {
								map.setUrl(xmlParser.nextText());
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if ("list".equals(xmlParser.getName())) {
							// 找到了list标签的结尾处,将该条目插到List中
							if (null != map && !map.getKey().equals("lolita")) {
								list.add(map);
							}

						}
						break;
					}
					// 通过next方法返回下个元素的类型，这个next和nextText不一样，nextText返回的是标签中的文字，而next方法返回的是下一段的类型。
					evtType = xmlParser.next();
				}
				conn.disconnect();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
		}
		return list;
		// 返回包含所有数据的List对象
	}

	@Override
	public void run() {
		// 启动子线程完成数据加载,加载完成后通过handler调用updateTask任务，利用加载的数据更新UI
		maps = fetchList();
		// maps is assigned before the post, so the updater sees this run's result.
		handler.post(updateTask);
	}
	}
