/*
 * Gives an input the same size switching as HintTextWatcher without touching the register button.
 * Text is 18 dp while typing and goes back to 13 dp, with the hint restored, once the field is
 * blank.
 */
package com.ixsara.deayouonline.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ixsara.deayouonline.util.DensityUtil;
import com.ixsara.deayouonline.util.StringUtil;

class SizeTextWatcher implements TextWatcher {

	private String hint;
	private EditText editText;
	final RegisterActivity activity;

	public SizeTextWatcher(RegisterActivity activity, EditText editText,
			String hint) {
		this.activity = activity;
		this.editText = editText;
		this.hint = hint;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// dp is converted to pixels and then to sp, because setTextSize takes sp.
		editText.setTextSize(DensityUtil.pxToSp(activity,
				DensityUtil.dpToPx(activity, 18.0f)));

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (StringUtil.isBlank(editText.getText().toString())) {
			editText.setTextSize(DensityUtil.pxToSp(activity,
					DensityUtil.dpToPx(activity, 13.0f)));
			editText.setHint(hint);
		}
	}
}
