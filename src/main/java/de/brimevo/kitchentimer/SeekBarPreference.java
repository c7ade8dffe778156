/*
 * Each time the dialog opens it builds a fresh SeekBar, preset from the stored value. Closing with
 * the positive button saves the bar's progress, but only if the change listener accepts it.
 */
package de.brimevo.kitchentimer;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * Stores an int from 0 to 100 (the sound volume in percent, 100 when unset), chosen with a
 * SeekBar in a dialog.
 */
public class SeekBarPreference extends DialogPreference {

	SeekBar seekBar;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View onCreateDialogView() {
		seekBar = new SeekBar(getContext());
		seekBar.setMax(100);
		seekBar.setProgress(getPersistedInt(100));
		return seekBar;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// A negative close or a refusing listener leaves the stored value unchanged.
		if (positiveResult && callChangeListener(seekBar.getProgress())) {
			persistInt(seekBar.getProgress());
		}
	}
}
