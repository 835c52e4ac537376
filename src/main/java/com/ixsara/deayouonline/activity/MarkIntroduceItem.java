/*
 * Holds one section's title and HTML content for MarkIntroduceAdapter; toString prints both
 * fields.
 */
package com.ixsara.deayouonline.activity;

class MarkIntroduceItem {
	final MarkIntroduceActivity activity;
	String title;
	String content;
	MarkIntroduceItem(MarkIntroduceActivity activity) {
		this.activity = activity;
	}
	@Override
	public String toString() {
		return "ViewHoler [title=" + title + ", content=" + content + "]";
	}
	
}
