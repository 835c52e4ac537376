/*
 * List adapter that shows each MarkIntroduceItem in activity.items as a title row above a WebView
 * that renders the item's HTML content.
 */
package com.ixsara.deayouonline.activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsara.deayouonline.util.ViewHolderUtil;
import com.ixsara.ningchuangcaifu.R;

class MarkIntroduceAdapter extends BaseAdapter {
	final MarkIntroduceActivity activity;
	
	MarkIntroduceAdapter(MarkIntroduceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		// The count reads activity.items directly, so whoever changes that list must call
		// notifyDataSetChanged afterwards, as MarkIntroduceHandler does.
		return activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; its WebView gets its settings and new data again on
		// every call.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.markintroduce_item, null);
		}
		TextView title = ((TextView) ViewHolderUtil.get(convertView, R.id.markintroduce_item_title));
		WebView webView = ViewHolderUtil.get(convertView, R.id.markintroduce_item_web);
		webView.getSettings().setJavaScriptEnabled(true);//开启javascript
		MarkIntroduceItem item = activity.items.get(position);
		// The charset is given inside the MIME type and the encoding is null, so the content is
		// not base64-decoded.
		webView.loadData(item.content, "text/html; charset=UTF-8", null);
		title.setText(item.title + ":");
		return convertView;
	}
}
