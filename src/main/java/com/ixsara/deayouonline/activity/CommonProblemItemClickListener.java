/*
 * Opens DetaileProblemActivity for a tapped problem and passes that problem's id as the 'id'
 * extra.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixsara.deayouonline.model.CommonProblemItem;

class CommonProblemItemClickListener implements AdapterView.OnItemClickListener {
	final CommonProblemsActivity activity;

	CommonProblemItemClickListener(CommonProblemsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, DetaileProblemActivity.class);
		// The list position is reduced by one before indexing, so position 1 reads
		// problems.get(0).
		intent.putExtra("id", ((CommonProblemItem) activity.problems.get(position - 1)).getId());
		activity.startActivity(intent);
	}
}
